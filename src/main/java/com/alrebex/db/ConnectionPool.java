/*
 * Manages JDBC connections: a stack of idle connections plus a count of connections currently
 * handed out. getConnection reuses the newest idle connection that is not closed, or opens a new
 * one through DriverManager while checkedOut is below maxConn. If neither works it waits and
 * retries, and it returns the connection wrapped in a ConnectionWrapper that holds this pool.
 * closeConnection takes a connection back, commits it, restores auto-commit, pools it and wakes
 * waiting threads. Connection settings come from the full constructor or from configure. release
 * closes all idle connections and runs on JVM shutdown through ShutdownHook and on finalization.
 */
package com.alrebex.db;

import com.alrebex.util.GeneralException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ConnectionPool {

	private String driverClass = "";
	
	private int checkedOut = 0;      //用在应用程序中的有效连接数
	/**
	 * Seconds to wait per retry; getConnection() multiplies it by 1000.
	 */
	private int timeOut=0;
	private Vector freeConnections = new Vector();  //保存当前空闲连接
	/**
	 * Upper bound on checked-out connections; 0 removes the bound in getPooledConnection.
	 */
	private int maxConn = 10;
	/**
	 * Counts connections successfully opened by newConnection; it is only used in log messages.
	 */
	private int iCreateConn;
	private String name;
	private String password;
	private String url;
	private String user;
	private static Log log;
	private Thread shutdownHook = null;
	
	static{
		LogFactory.getFactory();
		log = LogFactory.getLog(ConnectionPool.class);
	}

	public ConnectionPool() {

	}

	/**
	 * name, url and user are trimmed, so none of them may be null. This constructor stores
	 * driverClass but does not load it, unlike configure.
	 */
	public ConnectionPool(String driverClass, String name, String url,
			String user, String password, int maxConn, int timeOut) {
		this.name = name.trim();
		this.url = url.trim();
		this.user = user.trim();
		this.password = password;
		this.maxConn = maxConn;
		this.driverClass = driverClass;
		this.timeOut = timeOut;

		//增加虚拟机关闭时的监听者
		shutdownHook = new ShutdownHook();
		Runtime.getRuntime().addShutdownHook(shutdownHook);
	}

	/**
	 * 初始化连接池
	 * @param props 相关参数
	 * @throws Exception 
	 */
	public synchronized void configure(Properties props) throws Exception {
		// freeConnections is never reassigned, so this check is always true and idle connections
		// are closed before the settings change.
		if(freeConnections!=null){
			release();
		}
		this.name = (String) props.get("poolname");
		this.user = (String) props.get("username");
		this.password = (String) props.get("password");
		this.driverClass = (String) props.get("driverclass");
		this.url = (String) props.get("url");	
		try {
			// If either number fails to parse, the earlier values stay; a bad maxsize also skips
			// parsing timeOut.
			this.maxConn = Integer.parseInt((String) props.get("maxsize"));
			this.timeOut=Integer.parseInt((String) props.get("timeOut"));
		} catch (Exception e) {

		}
		try {
			Class.forName(driverClass);
		} catch (Exception cnfe) {
			String msg = "JDBC Driver class not found: " + driverClass;
			log.fatal(msg);
			throw new GeneralException(msg, cnfe);
		}

		//增加虚拟机关闭时的监听者
		if (shutdownHook == null) {
			shutdownHook = new ShutdownHook();
			Runtime.getRuntime().addShutdownHook(shutdownHook);
		}
	}

	/**
	 * 关闭connection方法
	 */
	public synchronized void closeConnection(Connection realconn) {
		try {
			// A null, closed or broken connection is not pooled, but it still counts as returned.
			if (realconn==null||realconn.isClosed()||!isConnectionOK(realconn)) {
				LogFactory.getLog(this.getClass()).error(this.name + "  a conn free error conn="+realconn);
				checkedOut--;
				return;
			}
			// With maxConn 10, once 11 idle connections are held, a returned connection is closed
			// instead of kept.
			if (maxConn != 0 && freeConnections.size() >= maxConn+1)
			{
				LogFactory.getLog(this.getClass()).debug("lager than maxConn conn close");
				checkedOut--;
				try {
					realconn.close();
				} catch (Exception e) {
				}
				return;
			}
			// The contains check keeps one connection from being pooled twice; in that case
			// checkedOut is left unchanged.
			if (!freeConnections.contains(realconn)) {
				try {
					// Commit and turning auto-commit back on give the next borrower a connection
					// without pending work; failures here are ignored.
					realconn.commit();
					realconn.setAutoCommit(true);
				} catch (Exception e) {
				}
				freeConnections.addElement(realconn);
				checkedOut--;
				// Wakes threads blocked in wait() inside getConnection(long).
				notifyAll();
			}
		} catch (Exception e) {
			// On any other failure the connection is closed and dropped from the count.
			checkedOut--;
			try {
				realconn.close();
				realconn = null;
			} catch (Exception e1) {
			}
		}
	}

	/**
	 * 取得连接
	 */
	public Connection getConnection() throws Exception  {
		try {
			// timeOut is in seconds; e.g. 5 becomes a 5000 ms wait per retry.
			return getConnection(this.timeOut * 1000);
		} catch (SQLException e) {
			log.debug("Exception getting connection", e);
			throw e;
		}
	}

	/**
	 * 取得连接
	 * @param timeout 设置超时
	 * @throws Exception 
	 */
	public synchronized Connection getConnection(long timeout) throws Exception  {
		long remaining = timeout;
		Connection conn = null;
		// A zero argument would make wait() block until notified, so 100 ms is used instead.
		if (remaining == 0L) {
			remaining = 100L;
		}
		int times = 0;
		// Each failed attempt waits up to remaining ms, and the loop breaks after the fourth wait.
		// That makes four attempts at most, so with 5000 ms a caller may block about 20 s before
		// receiving null. An interrupt only ends the current wait early.
		while ((conn = getPooledConnection()) == null) {
			try {
				times++;
				wait(remaining);
				if (times > 3)
					break;
			} catch (InterruptedException e) {

			}
		}
		if (conn == null) {
			log.debug("null xxxx pool " + this.name + "  Free conn num="
					+ freeConnections.size() + "  alread create conn num=" + this.iCreateConn + " checkOut=" + checkedOut + " maxconn=" + maxConn);
			return null;
		} else {
			// Callers receive the wrapper, which holds a reference to this pool, rather than the
			// raw connection.
			conn = new ConnectionWrapper(conn, this);
			checkedOut++;
			log.debug("pool " + this.name + "  Free conn num="
					+ freeConnections.size() + "  alread create conn num=" + this.iCreateConn + " checkOut=" + checkedOut + " maxconn=" + maxConn);
			return conn;
		}

	}

	
	/**
	 * Takes the most recently returned idle connection (last in, first out). A closed one is
	 * closed again and discarded, and the method recurses to the next idle one. With no idle
	 * connections it opens a new one only while under maxConn. It may return null, including when
	 * newConnection fails.
	 */
	private Connection getPooledConnection() throws Exception
    {
        Connection conn = null;
        if(freeConnections.size() > 0)
        {
            conn = (Connection)freeConnections.get(freeConnections.size() - 1);
            freeConnections.remove(freeConnections.size() - 1);
            if(isConnectionOK(conn))
            {
                return conn;
            } else
            {
                try
                {
                    conn.close();
                }
                catch(Exception ex2) { }
                conn = getPooledConnection();
            }
        } else
        if(maxConn == 0 || checkedOut < maxConn)
            conn = newConnection();
        return conn;
    }
	
	/**
	 * Treats a connection as usable only if isClosed() returns false; any exception from that call
	 * counts as unusable.
	 */
	private synchronized boolean isConnectionOK( Connection conTest)
    {
        try
        {
            if(!conTest.isClosed())
				return true;
			else
				return false;
        }
        catch(Exception ex3)
        {
            log.debug("\ufffd\ufffd\ufffd\u077f\ufffd\ufffd\ufffd\ufffd\ufffd\u04e3\ufffdconnection\ufffd\ufffd\ufffd\ufffd\ufffd\u05b4\ufffd\ufffd\ufffd\ufffd\u07b7\ufffd\u02b9\ufffd\u00e1\ufffdPooled Connection was not okay.");
            return false;
        }

    }
	
	/**
	 * 关闭释放连接
	 */
	public synchronized void release() {
		// Only idle connections are closed; connections currently checked out are not touched, and
		// checkedOut is not changed.
		Enumeration allConnections = freeConnections.elements();
		while (allConnections.hasMoreElements()) {
			Connection con = (Connection) allConnections.nextElement();
			try {
				con.close();
			} catch (SQLException e) {
				LogFactory
						.getLog(this.getClass())
						.error(
								"*****Exception********DBConnectionManager.release--\ufffd\u07b7\ufffd\ufffd\u0631\ufffd\ufffd\ufffd\ufffd\u04f3\ufffd"
										+ this.name + "\ufffd\u0435\ufffd\ufffd\ufffd\ufffd\ufffd excption-"
										+ e.toString());
			}
		}
		freeConnections.removeAllElements();
	}

	/**
	 * 初始化连接池
	 */
	private void initPool(){
		try {
			newConnection();
		} catch (Exception e) {
			log.error(e, e.fillInStackTrace());
		}
	}

	@Override
	protected void finalize() {
		release();
	}

	public String getName() {
		return this.name;
	}

	/**
	 * 取得新连接方法
	 */
	private Connection newConnection() throws Exception {
		// A null user connects with the URL alone. An SQLException is logged and null is returned,
		// and iCreateConn grows only on success.
		Connection con = null;
		try {
			if (this.user == null)
				con = DriverManager.getConnection(this.url);
			else
				con = DriverManager.getConnection(this.url, this.user,
						this.password);
			iCreateConn++;
		} catch (SQLException e) {
			LogFactory.getLog(this.getClass()).error(
					"ConnPool " + this.name + " --\ufffd\u07b7\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdurl\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd: " + this.url);
		}
		return con;
	}

	/**
	 * Registered with Runtime as a shutdown hook so this pool's idle connections are closed when
	 * the JVM exits.
	 */
	class ShutdownHook extends Thread {
		@Override
		public void run() {
			release();
		}
	}

	
}
