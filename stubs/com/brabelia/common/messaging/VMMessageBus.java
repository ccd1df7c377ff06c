// Stand-in for the platform's message bus: one listener list for the whole VM.
package com.brabelia.common.messaging;

import java.util.EventObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VMMessageBus {
	private static final List listeners = new CopyOnWriteArrayList();

	public interface Listener {
		void processEvent(EventObject event);
	}

	public void addListener(Listener listener) {
		listeners.add(listener);
	}

	public void processEvent(EventObject event) {
		for (Object listener : listeners)
			((Listener) listener).processEvent(event);
	}
}
