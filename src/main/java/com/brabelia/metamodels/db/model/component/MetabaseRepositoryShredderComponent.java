/*
 * Takes shredding requests either synchronously, in the caller's thread, or asynchronously,
 * recording each in SHRED_QUEUE and appending it to an in-memory list that one worker thread
 * drains in arrival order. The list is also the monitor that the receiving threads,
 * connectionRemoved and the worker share. initialize must run before start or any receive, since
 * it creates the IDHelper that all of them use.
 */
package com.brabelia.metamodels.db.model.component;

import com.brabelia.common.application.exception.ApplicationLifecycleException;
import com.brabelia.common.comm.api.ClientConnection;
import com.brabelia.common.comm.api.Message;
import com.brabelia.common.comm.exception.ApplicationException;
import com.brabelia.common.messaging.VMMessageBus;
import com.brabelia.metamodels.db.model.DBModelPlugin;
import com.brabelia.metamodels.db.model.component.request.MetabaseRepositoryShredderComponentRequest;
import com.brabelia.metamodels.db.model.pool.ConnectionPool;
import com.brabelia.metamodels.db.model.processing.event.ShreddingEvent;

import java.io.File;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Properties;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Shreds models into MODEL_INDEX, a row per XML element, on its own worker thread. */
public class MetabaseRepositoryShredderComponent implements Runnable {
	private static final String QUEUE_NAME = "MetaDataShredding";

	private MetabaseRepositoryShredderConfigSource config;
	private ConnectionPool pool;
	private VMMessageBus messageBus;
	private IDHelper idHelper;
	private LinkedList queue = new LinkedList();
	private Thread worker;

	public MetabaseRepositoryShredderComponent(MetabaseRepositoryShredderConfigSource config, ConnectionPool pool, VMMessageBus messageBus) {
		this.config = config;
		this.pool = pool;
		this.messageBus = messageBus;
	}

	public void initialize(Properties props) {
		idHelper = new IDHelper(pool);
	}

	public void start() {
		worker = new Thread(this, "MetaDataShredder");
		worker.start();
		new StartupQueueingThread(this).start();
	}

	public void stop() throws ApplicationLifecycleException {
		// The interrupt is noticed only in queue.wait(), which the worker reaches only when the
		// list is empty, so join waits for requests already queued, as long as shredding leaves
		// the interrupt status set.
		worker.interrupt();
		try {
			worker.join();
		} catch (InterruptedException e) {
			throw new ApplicationLifecycleException(e);
		}
	}

	IDHelper getIDHelper() {
		return idHelper;
	}

	/**
	 * Builds a request from a stored key with no connection, so no reply is sent, and writes
	 * nothing to SHRED_QUEUE.
	 */
	void processNextRequest(ShredderRequestKey key) {
		enqueue(new ShredderRequestContainer(null, new MetabaseRepositoryShredderComponentRequest(key.getObjectID(), key.getAction()), key));
	}

	public void receive(ClientConnection connection, Message message, String messageKey) {
		try {
			ShredderRequestContainer container = newRequest(connection, message, messageKey);
			// The row is recorded before enqueueing, so shred's removeModel cannot run ahead of
			// the insert and leave a stale row; if either statement fails, nothing is queued and
			// the failure is only logged, at WARNING.
			idHelper.addModelToReQueue(QUEUE_NAME, idHelper.addModelToQueue(QUEUE_NAME, container.getShredderRequestKey()));
			enqueue(container);
		} catch (Exception e) {
			DBModelPlugin.Util.log(4, e, DBModelPlugin.Util.getString("MetabaseRepositoryShredderComponent.Failed_to_shred", messageKey));
		}
	}

	/** Shreds the model at once, in the caller's thread. */
	public Message receive(ClientConnection connection, Message message) throws ApplicationException {
		// newRequest runs outside the try, so a message of another type surfaces as
		// ClassCastException; no SHRED_QUEUE row is written on this path.
		ShredderRequestContainer container = newRequest(connection, message, null);
		try {
			shred(container);
		} catch (Exception e) {
			throw new ApplicationException(e);
		}
		return container.getShredderRequestKey();
	}

	/** The connection's queued models are still shredded, but nothing is sent to it. */
	public void connectionRemoved(ClientConnection connection) {
		synchronized (queue) {
			for (ListIterator it = queue.listIterator(); it.hasNext();) {
				ShredderRequestContainer container = (ShredderRequestContainer) it.next();
				// Matched by identity and replaced in place, so order is kept; a request the
				// worker has already taken is no longer in the list, so its reply still goes out.
				if (container.getConnection() == connection)
					it.set(new ShredderRequestContainer(null, container.getRequestMsg(), container.getShredderRequestKey()));
			}
		}
	}

	public void run() {
		while (true) {
			ShredderRequestContainer container;
			synchronized (queue) {
				try {
					while (queue.isEmpty())
						queue.wait();
				} catch (InterruptedException e) {
					return;
				}
				// Shredding runs after the lock is released, so receivers can enqueue while a
				// model is parsed.
				container = (ShredderRequestContainer) queue.removeFirst();
			}
			try {
				shred(container);
				ShredderRequestKey key = container.getShredderRequestKey();
				if (container.getConnection() != null)
					container.getConnection().send(key, key.getMessageKey());
			} catch (Exception e) {
				// the model stays in SHRED_QUEUE for the next start
				DBModelPlugin.Util.log(4, e, DBModelPlugin.Util.getString("MetabaseRepositoryShredderComponent.Failed_to_shred", container));
			}
		}
	}

	private void enqueue(ShredderRequestContainer container) {
		synchronized (queue) {
			queue.add(container);
			// notify is enough because the worker is the only thread that waits on the list.
			queue.notify();
		}
	}

	private ShredderRequestContainer newRequest(ClientConnection connection, Message message, String messageKey) {
		MetabaseRepositoryShredderComponentRequest request = (MetabaseRepositoryShredderComponentRequest) message;
		return new ShredderRequestContainer(connection, request, new ShredderRequestKey(request.getModelID().toString(), request.getAction(), messageKey));
	}

	/** Replaces the model's rows with a row per element of its file (none for a delete). */
	private void shred(ShredderRequestContainer container) throws Exception {
		ShredderRequestKey key = container.getShredderRequestKey();
		String modelID = container.getObjectID();
		// Parsing comes before the delete, so a missing or malformed file leaves MODEL_INDEX and
		// SHRED_QUEUE unchanged; "*" lists every element, root first, so <a name='x'><b/></a>
		// gives rows a/x and b with an empty name.
		NodeList elements = key.getAction() == ShreddingEvent.DELETED ? null : DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(config.getRepositoryFolder(), modelID)).getElementsByTagName("*");
		idHelper.execute("DELETE FROM MODEL_INDEX WHERE MODEL_ID = ?", modelID);
		for (int i = 0; elements != null && i < elements.getLength(); i++)
			idHelper.execute("INSERT INTO MODEL_INDEX VALUES (?, ?, ?)", modelID, elements.item(i).getNodeName(), ((Element) elements.item(i)).getAttribute("name"));
		// The row is removed only after the index is written, and the event is published last.
		idHelper.removeModel(QUEUE_NAME, key);
		messageBus.processEvent(new ShreddingEvent(key));
	}
}
