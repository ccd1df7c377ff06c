// Stand-in for the platform's connection to a client.
package com.brabelia.common.comm.api;

public interface ClientConnection {
	void send(Message message, String messageKey);
}
