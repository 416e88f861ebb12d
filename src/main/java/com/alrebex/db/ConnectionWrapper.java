package com.alrebex.db;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.concurrent.Executor;

import org.apache.commons.dbcp.DelegatingConnection;

/**
 * A connection handed out by ConnectionPool: every call goes to the real connection, but close()
 * gives the real connection back to the pool instead of closing it.
 */
public class ConnectionWrapper extends DelegatingConnection {
	private ConnectionPool pool;

	public ConnectionWrapper(Connection conn, ConnectionPool pool) {
		super(conn);
		this.pool = pool;
	}

	public void close() throws SQLException {
		pool.closeConnection(getDelegate());
	}

	public void setSchema(String schema) throws SQLException {
		getDelegate().setSchema(schema);
	}

	public String getSchema() throws SQLException {
		return getDelegate().getSchema();
	}

	public void abort(Executor executor) throws SQLException {
		getDelegate().abort(executor);
	}

	public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
		getDelegate().setNetworkTimeout(executor, milliseconds);
	}

	public int getNetworkTimeout() throws SQLException {
		return getDelegate().getNetworkTimeout();
	}
}
