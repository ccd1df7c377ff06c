/*
 * Opens a new DriverManager connection only when no released one is waiting, reusing released ones
 * oldest first; both methods synchronize on the pool so threads can share it.
 */
package com.brabelia.metamodels.db.model.pool;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.Properties;

/** Keeps released connections to metabase.url for reuse. */
public class ConnectionPoolImpl implements ConnectionPool {
	private String url;
	/**
	 * Has no size limit, and nothing here closes a connection.
	 */
	private LinkedList free = new LinkedList();

	public ConnectionPoolImpl(Properties props) {
		url = props.getProperty("metabase.url");
	}

	public synchronized Connection getConnection() throws SQLException {
		return free.isEmpty() ? DriverManager.getConnection(url) : (Connection) free.removeFirst();
	}

	public synchronized void releaseConnection(Connection connection) {
		free.add(connection);
	}
}
