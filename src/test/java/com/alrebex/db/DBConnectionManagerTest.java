/*
 * Tests the DBConnectionManager singleton: the default pool answers queries, pool names are
 * trimmed, unknown pools give null connections, and reCreate replaces the instance.
 */
package com.alrebex.db;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.util.Properties;

import org.junit.Test;

public class DBConnectionManagerTest {

	@Test
	public void defaultPoolFromDbXmlRunsQuery() throws Exception {
		assertTrue(DBConnectionManager.getInstance().isExistsPool("default"));
		Record record = new SqlManager().getRecords("select 1 + 1 as two");
		assertTrue(record.next());
		// getLong gives a Long, so it is compared with Long.valueOf.
		assertEquals(Long.valueOf(2), record.getLong("two"));
	}

	@Test
	public void poolsAreAddedFreedAndRebuilt() throws Exception {
		DBConnectionManager manager = DBConnectionManager.getInstance();
		// Spaces around the pool name are ignored here and in isExistsPool.
		Connection conn = manager.getConnection(" default ");
		assertFalse(conn.isClosed());
		conn.close();
		assertNull(manager.getConnection("nosuchpool"));

		Properties props = new Properties();
		props.put("driverClassName", "org.mariadb.jdbc.Driver");
		props.put("url", "jdbc:mariadb://localhost:3306/test");
		props.put("username", "root");
		assertFalse(manager.isExistsPool("extra"));
		manager.newPool("extra", props);
		assertTrue(manager.isExistsPool(" extra"));
		Object extra = manager.getPools().get("extra");
		// Adding a pool under a name already in use keeps the existing pool.
		manager.newPool("extra", new Properties());
		assertSame(extra, manager.getPools().get("extra"));
		manager.getConnection("extra").close();

		assertTrue(manager.freePool("extra"));
		assertNull(manager.getConnection("extra"));

		// After reCreate the old instance no longer hands out default connections, and the new one
		// starts without extra.
		DBConnectionManager.reCreate();
		DBConnectionManager rebuilt = DBConnectionManager.getInstance();
		assertNotSame(manager, rebuilt);
		assertFalse(rebuilt.isExistsPool("extra"));
		assertNull(manager.getConnection("default"));
		rebuilt.getConnection("default").close();
	}
}
