/*
 * Remote entry points, each naming the calling client: send with a message key returns nothing,
 * send without one returns a reply or throws ApplicationException, and the other two register a
 * receiver or report the client gone.
 */
package com.brabelia.metamodels.db.platform.api;

import com.brabelia.common.comm.api.Message;
import com.brabelia.common.comm.exception.ApplicationException;
import com.brabelia.platform.resource.MessageReceiver;

import java.rmi.RemoteException;
import java.util.Properties;

/** What clients call on the indexing service. */
public interface IndexingServiceInterface {
	void send(Message message, String messageKey, Object clientIdentifier) throws RemoteException;
	Message send(Message message, Object clientIdentifier) throws ApplicationException, RemoteException;
	void setMessageReceiver(MessageReceiver receiver, Properties props, Object clientIdentifier) throws RemoteException;
	void clientShutdown(Object clientIdentifier) throws RemoteException;
}
