package com.alrebex.db;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.sql.DataSource;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.commons.dbcp.BasicDataSourceFactory;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class is a Singleton that provides access to one or many connection
 * pools defined in the entity config file. A client gets access to the single
 * instance through the static getInstance() method and can then get
 * connections from a pool. All pools are closed by a shutdown hook or by
 * calling freePool().
 */
public class DBConnectionManager {
	/**
	 * The single shared instance. It is null until getInstance() succeeds, and null again after
	 * reCreate().
	 */
	private static DBConnectionManager instance; // The single instance
	private Vector driverNames = new Vector();
	// Map<连接池名称,DataSource>
	private Hashtable pools = new Hashtable();

	private String strDefaultConnction = "";

	private static Log log = LogFactory.getLog(DBConnectionManager.class);
	public static String ccUser = "hihi";
	public static long startime = 0;

	public static Thread thread1 = null;
	private Thread shutdownHook = null;

	public static String getCcUser() {
		return ccUser;
	}

	public static void setCcUser(String ccUser) {
		DBConnectionManager.ccUser = ccUser;
	}

	/**
	 * 返回唯一实例.如果是第一次调用此方法,则创建实例
	 * 
	 * @return DBConnectionManager 唯一实例
	 */
	public static synchronized DBConnectionManager getInstance() {
		// If the constructor throws, the exception is logged and null is returned. The next call
		// tries again.
		if (instance == null) {
			try {
				instance = new DBConnectionManager();
			} catch (Exception e) {
				log.error("create DBConnectionManager error!", e);
			}
		}
		return instance;
	}

	/**
	 * Every pool is closed before the instance is dropped, so the next getInstance() reads the
	 * config again and builds new pools.
	 */
	public static synchronized void reCreate() {
		if (instance != null) {
			instance.freePool();
			Runtime.getRuntime().removeShutdownHook(instance.shutdownHook);
			instance = null;
		}
	}

	/**
	 * 建构函数私有以防止其它对象创建本类实例
	 * 
	 * @throws Exception
	 */
	private DBConnectionManager() throws Exception {
		// Pools are built before the hook is registered, so a constructor that throws here
		// registers no hook.
		createPools();
		// 注册关闭钩子，程序退出时释放所有连接池
		shutdownHook = new ShutdownHook();
		Runtime.getRuntime().addShutdownHook(shutdownHook);
	}

	class ShutdownHook extends Thread {
		public void run() {
			freePool();
		}
	}

	public Hashtable getPools() {
		return pools;
	}

	/**
	 * 返回连接到指定连接池的可用连接对象Connection
	 * 
	 * @param name
	 *            连接池名称
	 * @return Connection 可用的连接对象
	 */
	public Connection getConnection(String name) throws Exception {
		// The name is trimmed, so " default " finds the "default" pool. A null name throws
		// NullPointerException, and an unknown name returns null rather than throwing.
		name = name.trim();

		DataSource pool = (DataSource) pools.get(name);
		if (pool != null) {
			return pool.getConnection();
		}
		return null;
	}

	/**
	 * 返回默认连接池(default)中的连接对象Connection
	 * 
	 * @return Connection 可用的连接对象
	 */
	public Connection getConnection() throws Exception {
		return getConnection("default");
	}

	/**
	 * 读取配置文件，创建连接池
	 */
	private void createPools() throws Exception {
		HashMap hProps = EntityConfig.getInstance().getProperties();

		if (hProps == null) {
			log.error("Not get Entity Config file!");
		}

		Iterator iterator = hProps.keySet().iterator();
		Properties properties = null;

		while (iterator.hasNext()) {// 循环建立连接池
			String poolName = (String) iterator.next();

			properties = (Properties) hProps.get(poolName);
			try {
				DataSource pool;
				pool = BasicDataSourceFactory.createDataSource(properties);
				// One connection is opened and closed right away, so bad settings fail here. That
				// pool is then skipped, not added.
				Connection conn = pool.getConnection();
				conn.close();

				// An empty name or a name already in the map is not added, so the first pool
				// registered under a name wins.
				if (pool != null && !poolName.equals("")
						&& !pools.containsKey(poolName)) {
					pools.put(poolName, pool);
					log.info("connectionName:" + poolName);
				} else {
					log.info("create" + poolName + "error!");
				}
			} catch (Exception e) {
				e.printStackTrace();
				log.error("create pool " + poolName + " error!", e);
			}

		}
	}

	/**
	 * 通过独立的property文件内容 新建连接池。 如果连接池不存在 则新增 <br/>
	 * 
	 * @param poolName
	 * @param properties
	 * @throws Exception
	 */
	public void newPool(String poolName, Properties properties)
			throws Exception {
		poolName = poolName.trim();
		// The DataSource is created even when the name is empty or taken, and is then discarded.
		// An existing pool is never replaced. No test connection is made, so bad settings show up
		// only on the first getConnection().
		DataSource pool = BasicDataSourceFactory.createDataSource(properties);

		if (!poolName.equals("")) {
			if (!pools.containsKey(poolName)) {
				pools.put(poolName, pool);
				log.info("new conn:" + poolName);
			}
		}
	}

	/**
	 * 关闭指定的连接池 <br/>
	 */
	public boolean freePool(String poolName) {
		poolName = poolName.trim();
		boolean blnResult = false;
		if (pools.containsKey(poolName)) {
			try {
				// The cast holds for pools made by BasicDataSourceFactory. Close errors are
				// dropped and false is returned. The closed pool leaves the map, so newPool can
				// add the name again.
				BasicDataSource pool = (BasicDataSource) pools.get(poolName);
				pool.close();
				pools.remove(poolName);
				blnResult = true;
			} catch (Exception e) {
			}
		}
		return blnResult;
	}

	public boolean isExistsPool(String poolName) {
		poolName = poolName.trim();
		if (pools.containsKey(poolName)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 关闭所有连接并清空连接池
	 */
	public void freePool() {
		log.debug("free Pool xxxx");
		if (pools != null) {
			// freePool(String) removes keys, so a copy of the key set is iterated.
			Iterator iterator = new Vector(pools.keySet()).iterator();
			while (iterator.hasNext()) {
				freePool((String) iterator.next());
			}
		}

		// The map is replaced rather than cleared, so later lookups find no pool and getConnection
		// returns null.
		pools = new Hashtable();
	}

	/**
	 * 记录调试日志
	 * 
	 * @param msg
	 *            记录信息
	 */
	public void log(String msg) {
		try {
			LogFactory.getLog(getClass()).debug(msg);
		} catch (Exception e) {
		}
	}

	public void log() {
	}

	public static void main(String[] args) throws Exception {
		for (int i = 0; i < 3; i++) {
			Connection con = DBConnectionManager.getInstance().getConnection();
			System.out.println(con.hashCode());
			Thread.sleep(10000);
			con.close();
		}
	}
}
