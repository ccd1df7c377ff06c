/*
 * Value with no setters naming a model, a ShreddingEvent action and a client's message key; it
 * also serves as the reply to a synchronous request.
 */
package com.brabelia.metamodels.db.model.component;

import com.brabelia.common.comm.api.Message;

/** Names a shredding request and the client's message key, if any. */
public class ShredderRequestKey implements Message {
	private String objectID;
	private int action;
	/**
	 * Null for synchronous requests and for keys read back from SHRED_QUEUE.
	 */
	private String messageKey;

	public ShredderRequestKey(String objectID, int action, String messageKey) {
		this.objectID = objectID;
		this.action = action;
		this.messageKey = messageKey;
	}

	public String getObjectID() {
		return objectID;
	}

	public int getAction() {
		return action;
	}

	public String getMessageKey() {
		return messageKey;
	}
}
