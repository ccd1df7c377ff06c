package com.brabelia.metamodels.db.model.component.request;

import com.brabelia.common.comm.api.Message;

/** Asks to shred a model; the action is a ShreddingEvent constant. */
public class MetabaseRepositoryShredderComponentRequest implements Message {
	private Object modelID;
	private int action;

	/**
	 * The shredder uses modelID.toString() as the model ID, so it must not be null.
	 */
	public MetabaseRepositoryShredderComponentRequest(Object modelID, int action) {
		this.modelID = modelID;
		this.action = action;
	}

	public Object getModelID() {
		return modelID;
	}

	public int getAction() {
		return action;
	}
}
