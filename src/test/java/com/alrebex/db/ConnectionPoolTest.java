/*
 * Tests ConnectionPool directly with a two-connection limit: a closed wrapper returns its real
 * connection for reuse, the limit yields null once reached, and an unknown driver class surfaces
 * as GeneralException.
 */
package com.alrebex.db;

import static org.junit.Assert.*;

import com.alrebex.util.GeneralException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Properties;

import org.junit.Test;

public class ConnectionPoolTest {

	static Properties settings(String driver) {
		Properties props = new Properties();
		props.put("poolname", "own");
		props.put("username", "root");
		props.put("password", "");
		props.put("driverclass", driver);
		props.put("url", "jdbc:mariadb://localhost:3306/test");
		// With maxsize 2, a third request while two are out returns null, as the first test
		// expects.
		props.put("maxsize", "2");
		props.put("timeOut", "0");
		return props;
	}

	@Test
	public void closedWrapperGivesConnectionBackAndMaxsizeBounds() throws Exception {
		ConnectionPool pool = new ConnectionPool();
		pool.configure(settings("org.mariadb.jdbc.Driver"));
		Connection first = pool.getConnection();
		assertTrue(first instanceof ConnectionWrapper);
		ResultSet rs = first.createStatement().executeQuery("select 7");
		assertTrue(rs.next());
		assertEquals(7, rs.getInt(1));
		Connection real = ((ConnectionWrapper) first).getDelegate();
		first.close();
		// Closing the wrapper leaves the real connection open, and the next request hands the same
		// one back.
		assertFalse(real.isClosed());
		Connection again = pool.getConnection();
		assertSame(real, ((ConnectionWrapper) again).getDelegate());

		Connection second = pool.getConnection();
		assertNotNull(second);
		assertNull(pool.getConnection());
		second.close();
		assertNotNull(pool.getConnection());
		pool.release();
	}

	@Test
	public void unknownDriverThrowsGeneralException() throws Exception {
		try {
			new ConnectionPool().configure(settings("no.such.Driver"));
			fail();
		} catch (GeneralException e) {
			assertTrue(e.getMessage().contains("no.such.Driver"));
			// The message names the driver class and the cause is the ClassNotFoundException from
			// loading it.
			assertTrue(e.getCause() instanceof ClassNotFoundException);
		}
	}
}
