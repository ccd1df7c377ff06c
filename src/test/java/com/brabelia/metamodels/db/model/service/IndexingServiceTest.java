/*
 * Drives IndexingService end to end: each test gets its own in-memory H2 database and temporary
 * folder of model files, then checks MODEL_INDEX rows, ShreddingEvents heard on the message bus
 * and replies handed to the registered receiver.
 */
package com.brabelia.metamodels.db.model.service;

import static com.brabelia.metamodels.db.model.processing.event.ShreddingEvent.*;
import static org.junit.Assert.*;

import com.brabelia.common.comm.exception.ApplicationException;
import com.brabelia.common.messaging.VMMessageBus;
import com.brabelia.metamodels.db.model.component.ShredderRequestKey;
import com.brabelia.metamodels.db.model.component.request.MetabaseRepositoryShredderComponentRequest;
import com.brabelia.metamodels.db.model.processing.event.ShreddingEvent;
import java.nio.file.*;
import java.sql.*;
import java.util.Properties;
import java.util.concurrent.*;
import org.junit.*;

/** The service's jobs, each on its own database and model folder. */
public class IndexingServiceTest {
	/**
	 * The stub bus keeps one listener list for the whole VM, so this single static listener hears
	 * events from every service instance.
	 */
	static BlockingQueue events = new LinkedBlockingQueue();
	static {
		new VMMessageBus().addListener(events::add);
	}
	IndexingService service = new IndexingService();
	Properties props = new Properties();
	BlockingQueue replies = new LinkedBlockingQueue();
	/**
	 * Starts with no permits, so each asynchronous reply blocks the worker until a test releases
	 * some.
	 */
	Semaphore gate = new Semaphore(0);
	Path models;
	Connection db;

	@Before
	public void setUp() throws Exception {
		models = Files.createTempDirectory("models");
		// Naming the database after the temporary folder gives each test a separate database; INIT
		// runs the schema script on connecting.
		props.setProperty("metabase.url", "jdbc:h2:mem:" + models.getFileName() + ";INIT=RUNSCRIPT FROM 'classpath:com/brabelia/metamodels/db/model/schema.sql'");
		props.setProperty("metabase.repository", models.toString());
		// Kept open so H2 keeps the in-memory database alive while a test closes and restarts the
		// service.
		db = DriverManager.getConnection(props.getProperty("metabase.url"));
		model("M1", "<a name='x'><b/></a>");
		model("M2", "<c/>");
		// a reply holds the worker until the gate opens
		service.setMessageReceiver((message, key) -> {
			replies.add(key);
			gate.acquireUninterruptibly();
		}, props, "client");
		service.initForTest(props);
	}

	@After
	public void tearDown() throws Exception {
		service.closeService();
	}

	void model(String id, String xml) throws Exception {
		Files.write(models.resolve(id), xml.getBytes());
	}

	MetabaseRepositoryShredderComponentRequest request(String id, int action) {
		return new MetabaseRepositoryShredderComponentRequest(id, action);
	}

	String sql(String sql, Object... params) throws Exception {
		PreparedStatement statement = db.prepareStatement(sql);
		for (int i = 0; i < params.length; i++)
			statement.setObject(i + 1, params[i]);
		// Joins the first column of each row, each followed by ';', and gives an empty string for
		// an update or for no rows.
		String rows = "";
		for (ResultSet row = statement.execute() ? statement.getResultSet() : null; row != null && row.next();)
			rows += row.getString(1) + ";";
		return rows;
	}

	String index() throws Exception {
		// A row with an empty name still gets its separator, so M1's b element reads "M1 b ".
		return sql("SELECT CONCAT_WS(' ', MODEL_ID, ELEMENT_TAG, ELEMENT_NAME) FROM MODEL_INDEX ORDER BY 1");
	}

	ShreddingEvent event() throws Exception {
		// Waits up to 40 seconds and gives null on timeout.
		return (ShreddingEvent) events.poll(40, TimeUnit.SECONDS);
	}

	@Test
	public void synchronousRequests() throws Exception {
		assertEquals(ADDED, ((ShredderRequestKey) service.send(request("M1", ADDED), "client")).getAction());
		assertEquals("M1 a x;M1 b ;", index());
		assertTrue(event().addedModel());
		model("M1", "<d/>");
		service.send(request("M1", UPDATED), "client");
		assertEquals("M1 d ;", index());
		assertTrue(event().updatedModel());
		service.send(request("M1", DELETED), "client");
		assertEquals("", index());
		assertTrue(event().deletedModel());
		try {
			// M3 has no file, so parsing fails and the send throws ApplicationException.
			service.send(request("M3", ADDED), "client");
			fail();
		} catch (ApplicationException e) {
		}
	}

	@Test
	public void asynchronousRepliesUntilClientLeaves() throws Exception {
		service.send(request("M1", ADDED), "k1", "client");
		assertEquals("k1", replies.poll(9, TimeUnit.SECONDS));
		// The worker is now held in the receiver, so M2 is still queued when the client leaves; it
		// is shredded but gets no reply.
		service.send(request("M2", ADDED), "k2", "client");
		service.clientShutdown("client");
		gate.release(9);
		event();
		event();
		assertEquals("M1 a x;M1 b ;M2 c ;", index());
		assertNull(replies.poll(1, TimeUnit.SECONDS));
	}

	@Test
	public void leftoverRequestsAreShreddedAfterStart() throws Exception {
		service.closeService();
		// One N row and one Q row left from an earlier run; after the restart both models are
		// indexed and SHRED_QUEUE is empty.
		sql("INSERT INTO SHRED_QUEUE VALUES (?, ?, ?, ?), (?, ?, ?, ?)", "MetaDataShredding", "M1", ADDED, "N", "MetaDataShredding", "M2", ADDED, "Q");
		service.initForTest(props);
		event();
		event();
		assertEquals("M1 a x;M1 b ;M2 c ;", index());
		assertEquals("", sql("SELECT MODEL_ID FROM SHRED_QUEUE"));
	}
}
