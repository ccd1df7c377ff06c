/*
 * Hosts a shredder component and routes client messages to it by client identifier. initService
 * builds the connection pool, the config source and the shredder from one Properties object, then
 * initializes and starts the shredder. setMessageReceiver wraps a client's receiver in a
 * connection stored under its identifier. Both send methods look that connection up and pass it to
 * the shredder with the message. clientShutdown drops the mapping and tells the shredder the
 * connection is gone.
 */
package com.brabelia.metamodels.db.model.service;

import com.brabelia.common.application.exception.ApplicationLifecycleException;
import com.brabelia.common.comm.api.ClientConnection;
import com.brabelia.common.comm.api.Message;
import com.brabelia.common.comm.exception.ApplicationException;
import com.brabelia.common.comm.platform.server.ClientConnectionImpl;
import com.brabelia.common.messaging.VMMessageBus;
import com.brabelia.core.util.ArgCheck;
import com.brabelia.metamodels.db.model.component.MetabaseRepositoryShredderComponent;
import com.brabelia.metamodels.db.model.component.MetabaseRepositoryShredderConfigSource;
import com.brabelia.metamodels.db.model.component.PropertyConfigSourceImpl;
import com.brabelia.metamodels.db.model.pool.ConnectionPool;
import com.brabelia.metamodels.db.model.pool.ConnectionPoolImpl;
import com.brabelia.metamodels.db.platform.api.DBPlatformPlugin;
import com.brabelia.metamodels.db.platform.api.IndexingServiceInterface;
import com.brabelia.platform.resource.MessageReceiver;
import com.brabelia.platform.service.controller.AbstractService;

import java.rmi.RemoteException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class IndexingService
	extends AbstractService
	implements IndexingServiceInterface {

	private MetabaseRepositoryShredderComponent shredder;
	/**
	 * Filled by setMessageReceiver and emptied by clientShutdown; the synchronized wrapper makes
	 * each put, get and remove atomic across concurrent client calls.
	 */
	private Map sessionToClientConnection = Collections.synchronizedMap(new HashMap());	
		
	public IndexingService() {		
	}
	
	/**
	 * Used for testing only. Initializes the service directly with the given properties.
	 * 
	 * @param props
	 */
	public void initForTest(final Properties props) throws Exception {
		initService(props);
	}
	
	
	/**
	 * The shredder is initialized before start, and closeService and killService need the field
	 * assigned here.
	 */
	protected void initService(Properties props) throws Exception {
		ArgCheck.isNotNull(props);
		
		ConnectionPool pool = new ConnectionPoolImpl(props);

		MetabaseRepositoryShredderConfigSource config = new PropertyConfigSourceImpl(props);
		shredder = new MetabaseRepositoryShredderComponent(config, pool, new VMMessageBus());
		shredder.initialize(props);
		shredder.start();
	}

	protected void closeService() throws Exception {
		// Any failure to stop propagates to the caller, unlike killService.
		shredder.stop();
	}
	
	protected void waitForServiceToClear() throws Exception{
		// nothing to wait for
	}
	
	protected void killService() {
		// A failed stop is only logged, so killing the service never throws
		// ApplicationLifecycleException.
		try {
			this.shredder.stop();
		} catch(ApplicationLifecycleException e) {
			DBPlatformPlugin.Util
				.log(4, e,
					DBPlatformPlugin.Util
						.getString("ModelShredderService.Failed_while_stopping_the_ModelShredderService._1")); //$NON-NLS-1$

		}

	}

    public void send(Message message, String messageKey, Object clientIdentifier) throws RemoteException {
    	// An identifier never registered, or already shut down, yields null, which is handed to
    	// the shredder unchanged.
    	ClientConnection clientConn = (ClientConnection) this.sessionToClientConnection.get(clientIdentifier);
    	this.shredder.receive(clientConn, message, messageKey);
    }

    public Message send(Message message, Object clientIdentifier) throws ApplicationException, RemoteException {    	
    	ClientConnection clientConn = (ClientConnection) this.sessionToClientConnection.get(clientIdentifier);
        return this.shredder.receive(clientConn, message);
    }

    public void setMessageReceiver(MessageReceiver receiver,
        Properties props,
        Object clientIdentifier) throws RemoteException {
    	
    	// A second registration under the same identifier replaces the earlier connection.
    	ClientConnectionImpl impl = new ClientConnectionImpl(receiver, props);
    	this.sessionToClientConnection.put(clientIdentifier, impl);
    }
    
    public void clientShutdown(Object clientIdentifier) throws RemoteException {
    	// The connection is read before removal so it can still be passed to connectionRemoved; an
    	// unknown identifier passes null.
    	ClientConnection clientConn = (ClientConnection) this.sessionToClientConnection.get(clientIdentifier);
    	this.sessionToClientConnection.remove(clientIdentifier);
    	this.shredder.connectionRemoved(clientConn);
    }

}
