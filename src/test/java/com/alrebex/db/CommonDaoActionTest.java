/*
 * Exercises CommonDaoAction and LogDao against the default database: creating and dropping tables,
 * inserting, reading, updating and deleting rows by id or by column value, generated ids, log
 * rows, attachment rows and loading enabled settings into Properties. Each test removes what it
 * wrote in a finally block so reruns start clean.
 */
package com.alrebex.db;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.Properties;

import org.json.JSONObject;
import org.junit.Test;

public class CommonDaoActionTest {

	/**
	 * Builds a map from alternating keys and values, so it needs an even number of arguments.
	 */
	static HashMap<String, String> map(String... keyValues) {
		HashMap<String, String> h = new HashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			h.put(keyValues[i], keyValues[i + 1]);
		}
		return h;
	}

	@Test
	public void tableHelpers() throws Exception {
		CommonDaoAction.createTable("t_cda", map("id", "10", "name", "20", "kind", "5"));
		try {
			assertTrue(CommonDaoAction.isExitsTable("t_cda"));
			assertFalse(CommonDaoAction.isExitsTable("t_cda_missing"));
			for (int i = 1; i <= 5; i++) {
				// Even ids 2 and 4 get kind even, ids 1, 3 and 5 kind odd.
				CommonDaoAction.insertInfo("t_cda", map("id", "" + i, "name", "n" + i, "kind", i % 2 == 0 ? "even" : "odd"));
			}
			assertEquals(5, CommonDaoAction.getInfo("t_cda").getData().size());
			// updateInfo and getInfo with an id address the row whose id is 1.
			CommonDaoAction.updateInfo("t_cda", "1", map("name", "first"));
			Record record = CommonDaoAction.getInfo("t_cda", "1");
			assertTrue(record.next());
			assertEquals("first", record.getString("name"));
			// Only rows 2 and 4 have kind even, so two rows end up named e.
			CommonDaoAction.updateInfoByKeyValue("t_cda", "kind", "even", map("name", "e"));
			assertEquals(2, CommonDaoAction.getInfoByKeyValue("t_cda", "name", "e").getData().size());
			CommonDaoAction.deleteInfo("t_cda", "1");
			// Removing id 1 and then both even rows leaves ids 3 and 5.
			CommonDaoAction.deleteInfoByKeyValue("t_cda", "kind", "even");
			assertEquals("[[3, n3, odd], [5, n5, odd]]", new SqlManager().getRecords("select id, name, kind from t_cda order by id").getData().toString());
			new CommonDaoAction().deleteBatchInfoByKeyValue("t_cda", "id", new String[] { "3", "5" });
			assertEquals(0, SqlManagerTest.count("t_cda"));
		} finally {
			CommonDaoAction.dropTable("t_cda");
		}
		assertFalse(CommonDaoAction.isExitsTable("t_cda"));
	}

	@Test
	public void insertInfoGetIdReturnsEachNewId() throws Exception {
		SqlManagerTest.execute("default", "create table t_ids (id int auto_increment primary key, name varchar(10))");
		try {
			String first = CommonDaoAction.insertInfoGetId("t_ids", map("name", "a"));
			String second = CommonDaoAction.insertInfoGetId("t_ids", map("name", "b"));
			// Consecutive inserts into an auto_increment key return ids one apart, and the
			// returned text is the key of the new row.
			assertEquals(Long.parseLong(first) + 1, Long.parseLong(second));
			Record record = CommonDaoAction.getInfo("t_ids", second);
			record.next();
			assertEquals("b", record.getString("name"));
		} finally {
			CommonDaoAction.dropTable("t_ids");
		}
	}

	@Test
	public void logsAttachmentsAndSettings() throws Exception {
		try {
			CommonDaoAction.insertLog("t_a", "title1", "desc1", "add", "tester");
			// The six-argument form takes a leading id, stored as logId, as the count below
			// checks.
			CommonDaoAction.insertLog("42", "t_a", "title2", "desc2", "edit", "tester");
			LogDao.insertLog("login", "in", "tester", "2026-12-16 10:00:00", "127.0.0.1", "desc3");
			LogInfo logInfo = new LogInfo();
			logInfo.setLogType("logout");
			logInfo.setOperateUser("tester");
			LogDao.insertLog(logInfo);
			// The count matches either user column, so rows from both CommonDaoAction and LogDao
			// are found.
			assertEquals(4, SqlManagerTest.count("s_logInfo where operateUserName = 'tester' or operateUser = 'tester'"));
			assertEquals(1, SqlManagerTest.count("s_logInfo where logId = '42' and logTitle = 'title2'"));
			assertEquals(1, SqlManagerTest.count("s_logInfo where operateIp = '127.0.0.1' and logDesc = 'desc3'"));

			JSONObject json = new JSONObject();
			json.put("fileName", "f.txt");
			json.put("url", "upload/f.txt");
			CommonDaoAction.insertAttchFile(json);
			// Only the file name and url are given; updateTime must still come out filled.
			assertEquals(1, SqlManagerTest.count("s_attachfile where fileName = 'f.txt' and url = 'upload/f.txt' and updateTime is not null"));

			// The third column marks a setting as on or off, and only the row with 1 reaches the
			// Properties.
			SqlManagerTest.execute("default", "insert into s_webConfig values('t.on', 'yes', '1'), ('t.off', 'no', '0')");
			Properties config = new Properties();
			CommonDaoAction.reLoadSystemConfig(config);
			assertEquals("yes", config.getProperty("t.on"));
			assertFalse(config.containsKey("t.off"));
		} finally {
			SqlManagerTest.execute("default", "delete from s_logInfo where operateUserName = 'tester' or operateUser = 'tester'");
			SqlManagerTest.execute("default", "delete from s_attachfile where fileName = 'f.txt'");
			SqlManagerTest.execute("default", "delete from s_webConfig where configCode like 't.%'");
		}
	}
}
