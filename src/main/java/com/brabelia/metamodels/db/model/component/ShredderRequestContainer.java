package com.brabelia.metamodels.db.model.component;

import com.brabelia.common.comm.api.ClientConnection;
import com.brabelia.metamodels.db.model.component.request.MetabaseRepositoryShredderComponentRequest;

/**
 * Contains a client connection, a shredding request message and a shredding request key.
 */
class ShredderRequestContainer {
    private ClientConnection connection;
    private MetabaseRepositoryShredderComponentRequest requestMsg;
    private ShredderRequestKey key;
    

    /** 
     * Constructor
     * @param connection
     * @param requestMsg
     * @param key
     */
    public ShredderRequestContainer(ClientConnection connection, MetabaseRepositoryShredderComponentRequest requestMsg, ShredderRequestKey key) {
        // Values are stored as given; no argument is checked for null.
        this.connection = connection;
        this.requestMsg = requestMsg;
        this.key = key;
    }
    
    /**
     * Gets the client connection
     * @return the client connection
     */
    public ClientConnection getConnection() { 
        return connection;
    }
    
    /**
     * Gets the shredding request key
     * @return the shredding request key
     */
    public ShredderRequestKey getShredderRequestKey() { 
        return key;
    }
    
    /**
     * This will return the ObjectID of the request in question, as the string form of the
     * request message's model ID.
     * 
     * @return The ObjectID as a String
     */
    public String getObjectID() {
        return getRequestID( requestMsg.getModelID() );
    }

    /**
     * Any id ends up as its toString() form; a null model id throws NullPointerException here.
     */
    private String getRequestID(Object idObject) {
       return idObject.toString();
    }

    /**
     * @return Returns the requestMsg.
     */
    public MetabaseRepositoryShredderComponentRequest getRequestMsg() {
        return requestMsg;
    }

	public String toString()
	{
		// The string form is the model's object ID, so two containers for the same model print
		// alike.
		return getObjectID();
	}
}
