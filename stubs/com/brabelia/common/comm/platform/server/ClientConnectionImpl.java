// Stand-in for the platform's client connection: hands messages to the receiver.
package com.brabelia.common.comm.platform.server;

import com.brabelia.common.comm.api.ClientConnection;
import com.brabelia.common.comm.api.Message;
import com.brabelia.platform.resource.MessageReceiver;

import java.util.Properties;

public class ClientConnectionImpl implements ClientConnection {
	private MessageReceiver receiver;

	public ClientConnectionImpl(MessageReceiver receiver, Properties props) {
		this.receiver = receiver;
	}

	public void send(Message message, String messageKey) {
		receiver.receive(message, messageKey);
	}
}
