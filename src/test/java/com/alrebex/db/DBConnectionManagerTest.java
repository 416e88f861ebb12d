package com.alrebex.db;

import static org.junit.Assert.*;

import org.junit.Test;

public class DBConnectionManagerTest {

	@Test
	public void defaultPoolFromDbXmlRunsQuery() throws Exception {
		assertTrue(DBConnectionManager.getInstance().isExistsPool("default"));
		Record record = new SqlManager().getRecords("select 1 + 1 as two");
		assertTrue(record.next());
		assertEquals(Long.valueOf(2), record.getLong("two"));
	}
}
