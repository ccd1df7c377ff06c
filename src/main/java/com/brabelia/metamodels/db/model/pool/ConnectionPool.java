/*
 * Lends JDBC connections; callers give each one back after use.
 */
package com.brabelia.metamodels.db.model.pool;

import java.sql.Connection;
import java.sql.SQLException;

/** Hands out database connections. */
public interface ConnectionPool {
	Connection getConnection() throws SQLException;

	void releaseConnection(Connection connection);
}
