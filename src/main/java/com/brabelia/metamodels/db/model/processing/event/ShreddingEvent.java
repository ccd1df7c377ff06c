package com.brabelia.metamodels.db.model.processing.event;

import com.brabelia.metamodels.db.model.component.ShredderRequestKey;

import java.util.EventObject;

/**
 * Event for a change to a metamodel whose shredding has completed.
 *
 */
public class ShreddingEvent extends EventObject {

	
	/**
	 * These values are compared with the key's getAction() result to classify the event.
	 */
	public final static int ADDED = 0;
	public final static int DELETED = 1;
	public final static int UPDATED = 2;
	
	/**
	 * Construct an instance of ShreddingEvent.
	 * @param shredKey the ShredderRequestKey of the processed model
	 */
	public ShreddingEvent(Object shredKey) {
		// The source must be a ShredderRequestKey or getShredderRequestKey() throws
		// ClassCastException.
		super(shredKey);
		
	}
	
	/**
	 * Get the ShredderRequestKey that was returned back from the shredder after the model was
	 * processed.  This will give the caller access to the key which will tell the type of event
	 * (I.e., if the model was just ".add"ed, then the key should have been associated with an "ADDED"
	 * event
	 * @see ShredderRequestKey#getAction()
	 * @return the event's ShredderRequestKey
	 */
	public ShredderRequestKey getShredderRequestKey() {
		return (ShredderRequestKey) getSource();
	}
	
	/**
	 * Exactly one of these three checks is true only when the action is 0, 1 or 2.
	 */
	public boolean addedModel() {
		return getShredderRequestKey().getAction() == ADDED;
	}
	
	public boolean updatedModel() {
		return getShredderRequestKey().getAction() == UPDATED;
	}
	
	public boolean deletedModel() {
		return getShredderRequestKey().getAction() == DELETED;
	}

}
