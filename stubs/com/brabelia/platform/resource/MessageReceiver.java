// Stand-in for the platform's receiver of replies.
package com.brabelia.platform.resource;

import com.brabelia.common.comm.api.Message;

public interface MessageReceiver {
	void receive(Message message, String messageKey);
}
