/*
 * Records pending shredding requests as SHRED_QUEUE rows of queue name, model ID, action and
 * status, and reads them back by status as ShredderRequestKeys. Every statement goes through
 * execute, which borrows a pool connection for that one statement and hands it back even when the
 * statement fails. A request's row is inserted with status N, switched to Q by a separate call,
 * and deleted once its model is shredded.
 */
package com.brabelia.metamodels.db.model.component;

import com.brabelia.metamodels.db.model.pool.ConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/** Keeps queued models in SHRED_QUEUE: status N = recorded but never queued, Q = queued. */
class IDHelper {
	private static final String SELECT_KEYS = "SELECT MODEL_ID, ACTION FROM SHRED_QUEUE WHERE QUEUE_NAME = ? AND STATUS = ?";

	private ConnectionPool pool;

	IDHelper(ConnectionPool pool) {
		this.pool = pool;
	}

	ShredderRequestKey addModelToQueue(String queue, ShredderRequestKey key) throws SQLException {
		execute("INSERT INTO SHRED_QUEUE VALUES (?, ?, ?, ?)", queue, key.getObjectID(), key.getAction(), "N");
		return key;
	}

	ShredderRequestKey addModelToReQueue(String queue, ShredderRequestKey key) throws SQLException {
		execute("UPDATE SHRED_QUEUE SET STATUS = ? WHERE QUEUE_NAME = ? AND MODEL_ID = ? AND ACTION = ?", "Q", queue, key.getObjectID(), key.getAction());
		return key;
	}

	void removeModel(String queue, ShredderRequestKey key) throws SQLException {
		execute("DELETE FROM SHRED_QUEUE WHERE QUEUE_NAME = ? AND MODEL_ID = ? AND ACTION = ?", queue, key.getObjectID(), key.getAction());
	}

	List getKeysToRequeue(String queue) throws SQLException {
		return execute(SELECT_KEYS, queue, "Q");
	}

	List getKeysToQueue(String queue) throws SQLException {
		return execute(SELECT_KEYS, queue, "N");
	}

	/** Runs the statement; a query gives the keys it selects. */
	List execute(String sql, Object... params) throws SQLException {
		List keys = new ArrayList();
		Connection connection = pool.getConnection();
		try (PreparedStatement statement = connection.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++)
				statement.setObject(i + 1, params[i]);
			// execute() is true only for a query, so inserts, updates and deletes give an empty
			// list, and each selected row becomes a key with a null message key.
			if (statement.execute())
				for (ResultSet rows = statement.getResultSet(); rows.next();)
					keys.add(new ShredderRequestKey(rows.getString(1), rows.getInt(2), null));
			return keys;
		} finally {
			pool.releaseConnection(connection);
		}
	}
}
