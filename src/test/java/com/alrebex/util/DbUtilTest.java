/*
 * Tests the database helpers against a live database. The static execute helper binds one value
 * into a statement and runs it through SqlManager; the tests use it to insert and delete their own
 * rows. Cleanup sits in finally blocks, so a failed assertion still removes the rows.
 */
package com.alrebex.util;

import static org.junit.Assert.*;

import com.alrebex.db.SqlManager;

import java.util.Vector;

import org.junit.Test;

public class DbUtilTest {

	/**
	 * Binds value as the statement's single parameter. DocumentJobsTest also uses this for its
	 * inserts and deletes.
	 */
	static void execute(String sql, String value) throws Exception {
		Vector v = new Vector();
		v.add(value);
		SqlManager sqlManager = new SqlManager();
		sqlManager.addSql(sql, v);
		sqlManager.execte();
	}

	@Test
	public void requestGivesValueOrNull() throws Exception {
		execute("insert into s_webConfig values(?, 'v1', '1')", "du.key");
		try {
			assertEquals("v1", DbUtil.request("select configValue from s_webConfig where configCode = 'du.key'", "configValue"));
			// Each request overload is checked for both a present key, which gives the column
			// value, and an absent key, which gives null.
			assertNull(DbUtil.request("select configValue from s_webConfig where configCode = 'du.none'", "configValue"));
			assertEquals("v1", DbUtil.request("s_webConfig", "configCode", "du.key", "configValue"));
			assertNull(DbUtil.request("s_webConfig", "configCode", "du.none", "configValue"));
		} finally {
			execute("delete from s_webConfig where configCode = ?", "du.key");
		}
	}

	@Test
	public void sequenceCountsPerName() throws Exception {
		// Rows for the seqtest names are cleared first so the counts below start at 1. Each name
		// counts on its own: a then a gives 1 and 2, then b gives 1.
		execute("delete from s_sequence where name like ?", "seqtest%");
		try {
			assertEquals(Long.valueOf(1), Sequance.nextval("seqtest.a"));
			assertEquals(Long.valueOf(2), Sequance.nextval("seqtest.a"));
			assertEquals(Long.valueOf(1), Sequance.nextval("seqtest.b"));
		} finally {
			execute("delete from s_sequence where name like ?", "seqtest%");
		}
	}
}
