/*
 * Tests SqlManager against the default MariaDB pool, a postgresql pool and an in-memory H2
 * database in Oracle mode: record navigation, statements, batches and transactions, and paging.
 * The t_sm table lives for the class and is emptied before each test, and the helpers build
 * parameter Vectors, count rows and bulk-insert through one batched SqlManager.
 */
package com.alrebex.db;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Properties;
import java.util.Vector;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class SqlManagerTest {

	@BeforeClass
	public static void createTable() throws Exception {
		execute("default", "create table t_sm (id int auto_increment primary key, name varchar(20), amount decimal(10,2))");
	}

	@AfterClass
	public static void dropTable() throws Exception {
		execute("default", "drop table t_sm");
	}

	@Before
	public void emptyTable() throws Exception {
		execute("default", "delete from t_sm");
	}

	static void execute(String pool, String sql) throws Exception {
		SqlManager sqlManager = new SqlManager(pool);
		sqlManager.addSql(sql);
		sqlManager.execte();
	}

	/**
	 * Wraps the values in a Vector, the form SqlManager takes for statement parameters.
	 */
	static Vector paras(Object... values) {
		Vector v = new Vector();
		for (Object value : values) {
			v.add(value);
		}
		return v;
	}

	static long count(String from) throws Exception {
		Record record = new SqlManager().getRecords("select count(*) as c from " + from);
		record.next();
		return record.getLong("c");
	}

	/**
	 * Row i gets name n followed by i and amount i + 0.5, so three rows hold n1 1.5, n2 2.5, n3
	 * 3.5.
	 */
	static void insertRows(int n) throws Exception {
		SqlManager sqlManager = new SqlManager();
		for (int i = 1; i <= n; i++) {
			sqlManager.addSameSqlBatch("insert into t_sm(name, amount) values(?, ?)", paras("n" + i, Double.valueOf(i + 0.5)));
		}
		sqlManager.execte();
	}

	/** Rows 1 to 7 named prefix + id, in one batch through the given pool. */
	static void insertSeven(String pool, String table, String prefix) throws Exception {
		SqlManager sqlManager = new SqlManager(pool);
		for (int i = 1; i <= 7; i++) {
			sqlManager.addSameSqlBatch("insert into " + table + "(id, name) values(?, ?)", paras(Integer.valueOf(i), prefix + i));
		}
		sqlManager.execte();
	}

	@Test
	public void queryFillsRecord() throws Exception {
		insertRows(3);
		SqlManager sqlManager = new SqlManager();
		// Excluding n2 leaves n1 and n3 in id order.
		Record record = sqlManager.getRecords("select name, amount from t_sm where name <> ? order by id", paras("n2"));
		assertTrue(record.next());
		assertEquals("n1", record.getString("name"));
		// Column names match in any case, and numeric indexes start at 1, so 2 is amount.
		assertEquals("n1", record.getString("NAME"));
		assertEquals(Double.valueOf(1.5), record.getDouble(2));
		assertEquals("n1", record.getObject("Name"));
		assertTrue(record.next());
		assertEquals("n3", record.getString(1));
		assertFalse(record.next());
		// From the last row, preview steps back one, to n1, since only two rows came back.
		record.last();
		record.preview();
		assertEquals("n1", record.getString("name"));
		// move(2) lands on n3, so positions passed to move count from 1.
		record.move(2);
		assertEquals("n3", record.getString("name"));
		record.first();
		assertTrue(record.next());
		// An unknown column reads as an empty string, and a text value read with getLong gives
		// null.
		assertEquals("", record.getString("missing"));
		assertNull(record.getLong("name"));

		assertEquals(3, new SqlManager().getRecords("select * from t_sm").getData().size());
		assertEquals(3, new SqlManager().getData("select * from t_sm").size());
		// JSON keys come out in upper case and the decimal(10,2) amount as 1.50.
		assertTrue(record.toJsonString().contains("{\"NAME\":\"n1\",\"AMOUNT\":\"1.50\"}"));
		assertTrue(new SqlManager().isExitsRecords("select * from t_sm where name = ?", paras("n3")));
		assertFalse(new SqlManager().isExitsRecords("select * from t_sm where name = ?", paras("x")));
		SqlManager rsManager = new SqlManager();
		ResultSet rs = rsManager.getResultSet("select name from t_sm order by id");
		assertTrue(rs.next());
		assertEquals("n1", rs.getString(1));
		// The result set is read before close, which ends the manager's work.
		rsManager.close();
	}

	@Test
	public void updatesAndTransactions() throws Exception {
		SqlManager sqlManager = new SqlManager();
		sqlManager.addSql("insert into t_sm(name) values(?)", paras("a"));
		sqlManager.execte();
		assertEquals(1, count("t_sm"));

		sqlManager = new SqlManager();
		// With auto-commit off, run commits both batched statements together.
		sqlManager.setAutoCommit(false);
		sqlManager.addBatch("insert into t_sm(name) values(?)", paras("b"));
		sqlManager.addBatch("update t_sm set amount = 2 where name = 'a'");
		assertTrue(sqlManager.run());
		assertEquals(2, count("t_sm"));
		assertEquals("[[2.00]]", new SqlManager().getRecords("select amount from t_sm where name = 'a'").getData().toString());

		sqlManager = new SqlManager();
		sqlManager.setAutoCommit(false);
		sqlManager.addBatch("insert into t_sm(name) values(?)", paras("c"));
		// The second statement names a missing column; run throws and the insert of c is not kept,
		// so the count stays 2.
		sqlManager.addBatch("insert into t_sm(nosuchcolumn) values(?)", paras("d"));
		try {
			sqlManager.run();
			fail("the failing statement must throw");
		} catch (Exception expected) {
		}
		assertEquals(2, count("t_sm"));

		sqlManager = new SqlManager();
		sqlManager.setAutoCommit(false);
		sqlManager.addBatch("insert into t_sm(name) values(?)", paras("e"));
		// commit after execte finishes the transaction, giving 3 rows.
		sqlManager.execte();
		sqlManager.commit();
		assertEquals(3, count("t_sm"));

		insertRows(4);
		assertEquals(7, count("t_sm"));

		Connection conn = DBConnectionManager.getInstance().getConnection();
		// With a caller's connection, execte does not commit: other connections still count 7
		// until conn.commit().
		sqlManager = new SqlManager(conn);
		sqlManager.addSql("insert into t_sm(name) values(?)", paras("f"));
		sqlManager.execte();
		assertEquals(7, count("t_sm"));
		conn.commit();
		conn.close();
		assertEquals(8, count("t_sm"));

		// addSameSqlBatch with run commits on its own, taking the count from 8 to 10.
		sqlManager = new SqlManager();
		sqlManager.addSameSqlBatch("insert into t_sm(name) values(?)", paras("g"));
		sqlManager.addSameSqlBatch("insert into t_sm(name) values(?)", paras("h"));
		assertTrue(sqlManager.run());
		assertEquals(10, count("t_sm"));

		conn = DBConnectionManager.getInstance().getConnection();
		sqlManager = new SqlManager(conn);
		sqlManager.addSameSqlBatch("insert into t_sm(name) values(?)", paras("i"));
		sqlManager.execte();
		assertEquals(10, count("t_sm"));
		conn.commit();
		conn.close();
		assertEquals(11, count("t_sm"));

		sqlManager = new SqlManager();
		sqlManager.addSameSqlBatch("insert into t_sm(name) values(?)", paras("j"));
		// execteForMysql returns the generated id of the inserted row as text.
		String id = sqlManager.execteForMysql();
		Record record = new SqlManager().getRecords("select id from t_sm where name = 'j'");
		record.next();
		assertEquals(record.getString("id"), id);
	}

	@Test
	public void pagesOnMariaDb() throws Exception {
		insertRows(12);
		// dbType 1 and 3 both page this query the same way.
		for (int dbType : new int[] { 1, 3 }) {
			PageQuery page = new PageQuery();
			// Page 3 of size 5 over 12 rows holds rows 11 and 12: total pages 12 / 5 rounded up is
			// 3, and next stays 3 on the last page, so its links show previous but not next.
			page.setPageIndex(3);
			page.setPageSize(5);
			Record record = new SqlManager().getRecords("select SQL_CALC_FOUND_ROWS name from t_sm order by id", null, page, dbType);
			assertEquals(2, record.getData().size());
			record.next();
			assertEquals("n11", record.getString("name"));
			assertEquals(12, page.getTotalNum());
			assertEquals(3, page.getTotalPage());
			assertEquals(11, page.getStart());
			assertEquals(12, page.getEnd());
			assertEquals(2, page.getPrePageIndex());
			assertEquals(3, page.getNextPageIndex());
			assertTrue(page.getPage().contains("previous"));
			assertFalse(page.getPage().contains("next"));
			assertTrue(record.pageDataToJsonString().startsWith("{\"totalPageNum\":3,\"thisPageNum\":3,\"totalNum\":12,"));
		}
		PageQuery page = new PageQuery();
		// A page index of 0 is raised to 1; amount > 5.9 keeps n6 to n12, 7 rows, and the first
		// page has a next link but no previous.
		page.setPageIndex(0);
		page.setPageSize(5);
		Record record = new SqlManager().getRecords("select SQL_CALC_FOUND_ROWS name from t_sm where amount > ? order by id", paras(Double.valueOf(5.9)), page, 1);
		assertEquals(1, page.getPageIndex());
		record.next();
		assertEquals("n6", record.getString("name"));
		assertEquals(7, page.getTotalNum());
		assertEquals(1, page.getPrePageIndex());
		assertFalse(page.getPage().contains("previous"));
		assertTrue(page.getPage().contains("next"));

		SqlManager sqlManager = new SqlManager();
		// The same SqlManager still runs an insert after a paged query.
		sqlManager.getRecords("select SQL_CALC_FOUND_ROWS name from t_sm", null, new PageQuery(), 1);
		// A backslash and a newline in the value must survive the JSON escaping of
		// pageDataToJsonString.
		sqlManager.addSql("insert into t_sm(name) values(?)", paras("C:\\tmp\nline"));
		sqlManager.execte();
		assertEquals(13, count("t_sm"));
		record = new SqlManager().getRecords("select SQL_CALC_FOUND_ROWS name from t_sm where name like 'C:%'", null, new PageQuery(), 1);
		assertEquals("C:\\tmp\nline", new JSONObject(record.pageDataToJsonString()).getJSONArray("data").getJSONObject(0).getString("NAME"));
	}

	@Test
	public void pagesOnPostgresql() throws Exception {
		execute("postgresql", "create table if not exists t_pg (id int primary key, name varchar(20))");
		try {
			execute("postgresql", "delete from t_pg");
			insertSeven("postgresql", "t_pg", "p");
			PageQuery page = new PageQuery();
			page.setPageIndex(2);
			page.setPageSize(3);
			// Page 2 of size 3 over ids 1 to 7 returns p4 to p6, with 3 pages in total.
			Record record = new SqlManager("postgresql").getRecords("select name from t_pg where id > ? order by id", paras(Integer.valueOf(0)), page, 4);
			assertEquals("[[p4], [p5], [p6]]", record.getData().toString());
			assertEquals(7, page.getTotalNum());
			assertEquals(3, page.getTotalPage());
			assertEquals(4, page.getStart());
			assertEquals(6, page.getEnd());
		} finally {
			execute("postgresql", "drop table t_pg");
		}
	}

	@Test
	public void pagesOnOracleStandIn() throws Exception {
		Properties props = new Properties();
		props.put("driverClassName", "org.h2.Driver");
		props.put("url", "jdbc:h2:mem:oracle;MODE=Oracle;DB_CLOSE_DELAY=-1");
		props.put("username", "sa");
		props.put("password", "");
		// An in-memory H2 database in Oracle mode, kept for the life of the JVM, is added as pool
		// oracle.
		DBConnectionManager.getInstance().newPool("oracle", props);
		execute("oracle", "create table t_ora (id int primary key, name varchar2(20))");
		insertSeven("oracle", "t_ora", "o");
		PageQuery page = new PageQuery();
		page.setPageIndex(1);
		page.setPageSize(5);
		// Page 1 of size 5 over 7 rows gives o1 to o5 and 2 pages.
		Record record = new SqlManager("oracle").getRecords("select name from t_ora where id > ? order by id", paras(Integer.valueOf(0)), page, 2);
		assertEquals(5, record.getData().size());
		record.next();
		assertEquals("o1", record.getString("name"));
		record.last();
		assertEquals("o5", record.getString("name"));
		assertEquals(7, page.getTotalNum());
		assertEquals(2, page.getTotalPage());
	}
}
