package com.brabelia.metamodels.db.model.component;

import com.brabelia.metamodels.db.model.DBModelPlugin;

import java.util.Iterator;
import java.util.List;

/**
 * Creates and runs a thread that will requeue models that were either not
 * completed or never got to the queue upon system startup
 * 
 */

class StartupQueueingThread extends Thread {
    private static final int DELAY_INIT_WAIT_TIME = 30000;

    private MetabaseRepositoryShredderComponent rep;

    /**
     * Construct an instance of StartupQueueingThread.
     */
    StartupQueueingThread( MetabaseRepositoryShredderComponent repository ) {
        super("ShredQueueingThread"); //$NON-NLS-1$
        rep = repository;
    }

    /** 
     * @see java.lang.Runnable#run()
     */
    public void run() {
    	try {
            // grab the list of objectIDs that need to be re-queued
            boolean hasRequeueKeys = false;
            // Keys already recorded as needing a requeue; these are pushed as they are.
            List requeueKeys = rep.getIDHelper().getKeysToRequeue("MetaDataShredding"); //$NON-NLS-1$

            // A null or empty list counts as nothing to do.
            if ( requeueKeys != null && requeueKeys.size() > 0 ) {
                DBModelPlugin.Util.log(1, DBModelPlugin.Util.getString("MetabaseRepositoryShredderComponent.Num_models_to_requeue", requeueKeys.size())); //$NON-NLS-1$
                hasRequeueKeys = true;
            }
            
            boolean hasQueueKeys = false;
            // grab the list of objectIDs that need to be queued
            List queueKeys = rep.getIDHelper().getKeysToQueue("MetaDataShredding"); //$NON-NLS-1$

            if ( queueKeys != null && queueKeys.size() > 0 ) {
                DBModelPlugin.Util.log(1, DBModelPlugin.Util.getString("MetabaseRepositoryShredderComponent.Num_models_to_queue", queueKeys.size())); //$NON-NLS-1$
                hasQueueKeys = true;
                
            } 
            
            if(!hasRequeueKeys && !hasQueueKeys) {
                DBModelPlugin.Util.log(1, DBModelPlugin.Util.getString("MetabaseRepositoryShredderComponent.No_models_to_queue")); //$NON-NLS-1$
                return;
            }

            // wait before pushing the keys so the rest of the system can start up
            Thread.sleep(DELAY_INIT_WAIT_TIME);

            // push the objectIDs of the models we need to re-queue onto the
            // queue (as a requeue)
            if(hasRequeueKeys) {
	            // Requeue keys go first, in list order, ahead of keys that never reached the
	            // queue.
	            Iterator it = requeueKeys.iterator();
	            while ( it.hasNext() ) {
	            	ShredderRequestKey key = (ShredderRequestKey) it.next();
	            	rep.processNextRequest(key);
	            }
            }
            
            if(hasQueueKeys) {
	            Iterator it = queueKeys.iterator();
	            while ( it.hasNext() ) {
	            	ShredderRequestKey key = (ShredderRequestKey) it.next();
	            	
	            	// update the key before processing it
	            	key = rep.getIDHelper().addModelToReQueue("MetaDataShredding", key); //$NON-NLS-1$
	            	
	                rep.processNextRequest( key );
	            }
            }

        } catch ( Throwable e ) {
            DBModelPlugin.Util.log(4, e, getName());
        }
    }
}
