/*
 * Wraps one JDBC connection with its shared PreparedStatement, CallableStatement and ResultSet.
 * Queries read every row into three parallel Vectors (vRecords, vColumnName, vColumnType), and
 * callers usually get those back wrapped in a Record or a PageQuery. Updates are queued with
 * addSql, addBatch or addSameSqlBatch, then run by execte, execteForMysql or run. The isAutoCommit
 * flag decides connection lifetime: when true, clear() closes the connection after each query;
 * when false, the connection stays open so several calls share one transaction until commit or
 * close. Paging is done with MySQL LIMIT, PostgreSQL LIMIT/OFFSET, an Oracle rownum window, or a
 * scrollable cursor.
 */
package com.alrebex.db;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.Properties;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 封装数据库连接操作
 * 把Connection connection  PreparedStatement CallableStatement放到里面进行管理
 *
 */
public class SqlManager {

    /**
     * Filled lazily by setConnection from DBConnectionManager using strSrcName, unless a
     * connection was passed to the constructor. close() sets it back to null, and so does clear()
     * when in auto-commit mode.
     */
    private Connection connection = null;    //数据库连接
    /**
     * vColumnName, vColumnType and vRecords are parallel buffers for the last query: index i of a
     * row Vector belongs to column i in the two column Vectors.
     */
    private Vector vColumnName = new Vector();   //各列名的集合，用于组Record类
    private Vector vRecords = new Vector();      //所有行记录值的集合
    private Vector vColumnType = new Vector();   //各列类型的集合
    /**
     * After a query it is set to vRecords.size(), the number of rows actually held.
     */
    private int iRecordCount = 0;                 //记录数
    private int iColumnCount = 0;                 //字段数
    private String strSrcName = "default";       //默认数据源
    /**
     * When false, clear() leaves the connection open between calls, and setConnection turns driver
     * auto-commit off, so the queued statements form one transaction.
     */
    private boolean isAutoCommit = true;           // 是否自动提交
    /**
     * pstmt and rs are shared by every query method; close() and clear() release whatever they
     * hold at that moment.
     */
    private PreparedStatement pstmt = null;       //执行SQL
    private ResultSet rs = null;                  //结果集
    boolean isRecordLog = false;
    // 批处理
    private Vector vUpdateSql = new Vector();    //批处理SQL语句
    private Vector vUpdateParas = new Vector();  //批处理参数
    // 存储过程返回记录集
    private CallableStatement cstmt = null;
    private int iCount = 0;
    /**
     * Set by addSameSqlBatch and reset by init. While true, execution goes through
     * updateSameSqlBatch instead of updateBatch.
     */
    boolean isSameSql = false;
    private boolean encodeHtml = true;
    private static Log log = LogFactory.getLog(SqlManager.class);



    /**
     * 默认
     */
    public SqlManager() {
    	strSrcName = "default";
    }

    /**
     * 指定数据源名称
     * @param strSrcName String
     */
    public SqlManager(String strSrcName) {
        // Only the pool name is stored; no connection is opened until a query or update calls
        // setConnection.
        this.strSrcName = strSrcName;

    }

    /**
     * The argument is not read; the only effect is passing an empty string to setCcUser on the
     * shared DBConnectionManager instance.
     */
    public void setRight(String enstr) {
    	DBConnectionManager.getInstance().setCcUser("");
    }

    /**
     * 使用外部传入的连接, 此时不自动提交
     * @param conn Connection
     */
    public SqlManager(Connection conn) {
        // A non-null external connection puts the manager in manual mode, so clear() will not
        // close the caller's connection after each statement. A null argument leaves auto-commit
        // on, and setConnection will fetch one from the pool.
        this.connection = conn;
        if (conn!=null) {
        	isAutoCommit = false; //不要用 set 这里是初始化
        }
    }


    /**
     * Reuses the current connection if there is one. On failure to obtain one it releases
     * everything and rethrows. Driver auto-commit is only ever switched off here; switching it
     * back on is left to close().
     */
    public void setConnection() throws Exception {
         try { 
        	if (this.connection == null) { 
        	    this.connection = DBConnectionManager.getInstance().
                                      getConnection(this.strSrcName);
        	  
        	}
        } catch (Exception e) {
            e.printStackTrace();
        	close();
        	throw e;
        }
        // In auto-commit mode the driver setting is left as the pool handed it out; a failure to
        // change it is only logged.
        if (!isAutoCommit) {
        	try { 
        		this.connection.setAutoCommit(isAutoCommit);
        	} catch (Exception ex) {
        		log.error("get conn is null "+ex.fillInStackTrace());
        	} 
        }
    }

    /**
     * 返回当前连接
     *
     * @return Connection
     */
    public Connection getConnection() {
        return this.connection;
    }

    /**
     * Clears query buffers, column count, the batch queue and isSameSql. It does not touch the
     * connection, iRecordCount or isAutoCommit. New Vectors are created rather than cleared, so a
     * Record built from the old ones keeps its data.
     */
    public void init() { //一般批处理或者execute后要调用
        vColumnName = new Vector();
        vColumnType = new Vector();
        vRecords = new Vector();
        iCount = 0;
        iColumnCount = 0;
        vUpdateSql = new Vector();
        vUpdateParas = new Vector();
        isSameSql = false;
    }


     /**
      * Binds vParas to 1-based placeholders, choosing the setter from the runtime class name. For
      * example, ["abc", 5, ""] gives setString(1,"abc"), setInt(2,5) and setString(3,null),
      * because an empty String is sent as SQL NULL. A null element goes through setObject. A null
      * or empty vParas binds nothing.
      */
     private PreparedStatement setPsParas(PreparedStatement ps,
                                         Vector vParas) throws Exception {
        String strType = "";
        if (vParas != null && vParas.size() > 0) {
            for (int i = 0; i < vParas.size(); i++) {
                if (vParas.get(i)!=null) {
                    strType = vParas.get(i).getClass().getName();
                    if (strType.equalsIgnoreCase("java.lang.Float")) {
                        ps.setFloat(i + 1, ((Float) vParas.get(i)).floatValue());
                    } else if (strType.equalsIgnoreCase("java.lang.Double")) {
                        ps.setDouble(i + 1, ((Double) vParas.get(i)).doubleValue());
                    } else if (strType.equalsIgnoreCase("java.lang.Integer")) {
                        ps.setInt(i + 1, ((Integer) vParas.get(i)).intValue());
                    } else if (strType.equalsIgnoreCase("java.lang.Long")) {
                        ps.setLong(i + 1, ((Long) vParas.get(i)).longValue());
                    } else if (strType.equalsIgnoreCase("java.lang.Short")) {
                        ps.setShort(i + 1, ((Short) vParas.get(i)).shortValue());
                    } else if (strType.equalsIgnoreCase("java.lang.String")) {
                      if (vParas.get(i).toString().equalsIgnoreCase("")) {
                                         ps.setString(i+1,null);
                        } else {
                                         ps.setString(i+1,vParas.get(i).toString());
                        }

                    } else if (strType.equalsIgnoreCase("java.lang.Object")) {
                        ps.setObject(i + 1, vParas.get(i));
                    } else if (strType.equalsIgnoreCase("java.lang.Character")) {
                        ps.setString(i + 1, vParas.get(i).toString());
                    }
                    else if (strType.indexOf("InputStream")>=0) {
                        log.info("sqlmanger set InputStream");
                        
                          InputStream is =  (InputStream)vParas.get(i);
                          ps.setBinaryStream(i+1,is,is.available());
                    }else {
                        ps.setObject(i + 1, vParas.get(i));
                    }
                } else
                    ps.setObject(i + 1, vParas.get(i));
            }
        }
        return ps;
    }

    /**
     * The same class-name dispatch as setPsParas, but for stored-procedure calls. Here an empty
     * String is bound as an empty string, not NULL, and a null element is bound with
     * setString(i+1, null). Date and time values get their own setters.
     */
    private CallableStatement setCsParas(CallableStatement ps,
                                         Vector vParas) throws Exception {
        String strType = "";
        if (vParas != null && vParas.size() > 0) {
            for (int i = 0; i < vParas.size(); i++) {
                if (vParas.get(i) != null) {
                    strType = vParas.get(i).getClass().getName();
                    if (strType.equalsIgnoreCase("java.lang.Float")) {
                        ps.setFloat(i + 1, ((Float) vParas.get(i)).floatValue());
                    } else if (strType.equalsIgnoreCase("java.lang.Double")) {
                        ps.setDouble(i + 1, ((Double) vParas.get(i)).doubleValue());
                    } else if (strType.equalsIgnoreCase("java.lang.Integer")) {
                        // The Integer is re-parsed from its text form. The value bound is the same
                        // as a direct intValue().
                        ps.setInt(i + 1, Integer.valueOf(vParas.get(i).toString()).
                                  intValue());
                    } else if (strType.equalsIgnoreCase("java.lang.Long")) {
                        ps.setLong(i + 1, ((Long) vParas.get(i)).longValue());
                    } else if (strType.equalsIgnoreCase("java.lang.Short")) {
                        if (vParas.get(i).toString().equalsIgnoreCase("")) {
                                         ps.setString(i+1,null);
                        } else {
                                         ps.setString(i+1,vParas.get(i).toString());
                        }
                        

                    } else if (strType.equalsIgnoreCase("java.lang.String")) {
                        ps.setString(i + 1, vParas.get(i).toString());
                    } else if (strType.equalsIgnoreCase("java.lang.Object")) {
                        ps.setObject(i + 1, vParas.get(i));
                    } else if (strType.equalsIgnoreCase("java.lang.Character")) {
                         ps.setString(i + 1, vParas.get(i).toString());
                    } else if (strType.equalsIgnoreCase("java.util.Date")||
						  strType.equalsIgnoreCase("java.sql.Date")) {
                        // Both java.util.Date and java.sql.Date are bound as a Timestamp built
                        // from getTime(), so the time of day is kept. For example, a Date at 08:30
                        // on some day is sent as that day 08:30:00.000, not midnight.
                        java.util.Date a =  (java.util.Date) vParas.get(i);
						java.sql.Date dbdate = new java.sql.Date(a.getTime());
	                    java.sql.Timestamp b = new java.sql.Timestamp(dbdate.getTime());
                        ps.setTimestamp(i + 1,b);  
					} else if (strType.equalsIgnoreCase("java.util.Time")||
						    strType.equalsIgnoreCase("java.sql.Time")) {
                        ps.setTime(i + 1, (java.sql.Time) vParas.get(i));
					} else {
                        ps.setObject(i + 1, vParas.get(i));
                    }
                } else
                    ps.setString(i + 1, null);
            }
        }
        return ps;
    }
    

    /**
     * 查询.  用于查询的sql语句相关方法，到数据库搜索
     * @param  strSql String
     * @param vParas Vector
     * @throws Exception
     */
    private void execQuery(String strSql, Vector vParas) throws Exception {
    	// The buffers are replaced, not cleared, so any Record or Vector handed out earlier still
    	// holds the previous result.
    	vRecords = new Vector();
        setConnection();

        vColumnName = new Vector(); // 清空模板
        iColumnCount = 0;
        iRecordCount = 0;

        try {
            // 准备环境链接statement
        	
            pstmt = connection.prepareStatement(strSql);

            // 设置参数
            pstmt = setPsParas(pstmt, vParas);
             // 执行sql语句
            rs = pstmt.executeQuery();
            // 获取resultSet中字段的信息
            ResultSetMetaData rsmd = rs.getMetaData();

            Vector vRow = new Vector();

             
            iColumnCount = rsmd.getColumnCount(); // 获取字段的个数

            // Names are stored upper-cased; vColumnType is appended to without being reset here,
            // which is why the getRecords methods call init() first.
            for (int i = 1; i <= rsmd.getColumnCount(); i++) {
            	vColumnName.add(rsmd.getColumnName(i).toUpperCase());// 获取每个字段的名称 大写
            	vColumnType.add( (String.valueOf(rsmd.getColumnTypeName(i))));
            }

            while (rs.next()) { // 获取每一条数据的信息
            	vRow = new Vector();
                for (int j = 1; j <= iColumnCount; j++) {
                    // Integral types become Long: "int", and "numeric" or "numeric() identity"
                    // with scale 0. For example, numeric(10,0) is read with getLong, while
                    // numeric(10,2) has scale 2 and falls to the Double branch below.
                    if (rsmd.getColumnTypeName(j).equals("int") ||
                        (rsmd.getColumnTypeName(j).equals("numeric") &&
                         rsmd.getScale(j) == 0) ||
                         (rsmd.getColumnTypeName(j).equals("numeric() identity") &&
                         rsmd.getScale(j) == 0)) {
                        // getLong returns 0 for SQL NULL, so a NULL in these columns shows up as
                        // 0L, not null.
                        vRow.add(new Long(rs.getLong(j)));
                    } else if (rsmd.getColumnTypeName(j).
                               equals("numeric") &&
                               rsmd.getScale(j) != 0) {
                        vRow.add(new Double(rs.getDouble(j)));
                    } else if (rsmd.getColumnTypeName(j).
                               equals("nvarchar") ||
                               rsmd.getColumnTypeName(j).
                               equals("varchar") ||
                               rsmd.getColumnTypeName(j).
                               equals("nchar") ||
                               rsmd.getColumnTypeName(j).
                               equals("char")) {
                        vRow.add(rs.getString(j));

                    } else if (rsmd.getColumnTypeName(j).
                               equals("datetime")) {
                        // getTimestamp keeps both the date and the time; a NULL value is added as
                        // null.
                        java.util.Date date = rs.getTimestamp(j);
                        vRow.add(date);
                    } else if (rsmd.getColumnTypeName(j).
                                       equals("blob")) {
                        vRow.add(rs.getBlob(j));
                    } else if (rsmd.getColumnTypeName(j).
                               equals("image")) {
                        byte[] blob = rs.getBytes(j);
                        vRow.add(blob);                       
                    } else
                        vRow.add(rs.getString(j));
                }
                vRecords.add(vRow);
            }
             try {
            	rs.close();
            	} catch (Exception ex) {
            	}
            	try {
                    	pstmt.close();
            	} catch (Exception ex) {
            	}
              
              
            // 设置返回记录集的个数
        	iRecordCount = vRecords.size();
        } catch (Exception e) {
        	e.printStackTrace();
            // The SocketException text is matched anywhere after the first character of the
            // message; other errors are logged with their cause.
            if ( e.getMessage()!=null && e.getMessage().indexOf("java.net.SocketException") > 0) {
            	log.error("connection is disconn "+strSql+vParas+e.getMessage());
            } else {
            	log.error(strSql+vParas,e.getCause());
        	}
            try {
	            	pstmt.close();
            } catch (Exception ex) {
            }
            // In manual mode the connection must survive, so the caller can still roll back or
            // commit the open transaction.
            if (isAutoCommit) {
            	close();
            }
            throw e;
        } finally {
        	clear();
        }
    }
    
    /**
     * MySQL paging: forces manual mode so the page query and SELECT FOUND_ROWS() run on the same
     * connection. For example, pageIndex 3 and pageSize 10 append " limit 20 , 10". The finally
     * block closes the connection and returns the manager to auto-commit.
     */
    public PageQuery mysqlPageQuery(String strSql,Vector vParas,PageQuery page) throws Exception {
        Record record = null;     
        init();
        setAutoCommit(false);
        try {
            setConnection();

        
            String strTmpSql = strSql + " limit "+((page.getPageIndex()-1)*page.getPageSize())+" , "+page.getPageSize();
            execQuery(strTmpSql,vParas);
            // The Record is built before getRecords runs, because getRecords calls init(), which
            // swaps in new buffers; this Record keeps the page rows.
            record = new Record(vRecords,vColumnName,vColumnType);
            // FOUND_ROWS() gives the full match count only when strSql itself asks MySQL to
            // calculate found rows. Otherwise it reports the rows the limited query returned.
            strSql ="SELECT FOUND_ROWS() as totalNum";
            Record tmpRecord = getRecords(strSql);
            tmpRecord.next(); 
            // If the total cannot be read, the error is ignored and the page keeps whatever total
            // it already had.
            try {
                page.setTotalnum(tmpRecord.getLong("totalNum"));
            } catch (Exception e) {
            }
            page.setData(record);
            record.setPageQuery(page);
            page.init(); 
        } finally {
            close();
            setAutoCommit(true);
        }
        iRecordCount = vRecords.size();
        return page;
    }

    /**
     * PostgreSQL paging: counts the rows of strSql wrapped as a subquery, then fetches one page.
     * For example, pageIndex 2 and pageSize 20 append " limit 20 offset 20". In auto-commit mode,
     * the count query's clear() closes the connection and execQuery opens a new one.
     */
    public PageQuery postgresqlPageQuery(String strSql,Vector vParas,PageQuery page) throws Exception {
        init();
        setConnection();
        
        String countSql = "select count(*) tCount from ("+strSql+") as tCount";
        // The same vParas are bound to the count query, since the wrapped SQL contains the same
        // placeholders in the same order.
        Record record = getRecords(countSql,vParas);
        long lngTcount = 0;
        record.next(); 
        try {
        	// A failed read of the count is ignored, leaving a total of 0.
        	lngTcount = record.getLong("tCount");
        } catch (Exception e) {
        }
        
        String pageSql = strSql +" limit "+page.getPageSize()+" offset "+((page.getPageIndex()-1)*page.getPageSize());
        execQuery(pageSql,vParas);
        page.setTotalnum(lngTcount);
        record = new Record(vRecords,vColumnName,vColumnType);
        page.setData(record);
        record.setPageQuery(page);
        page.init();
        iRecordCount = vRecords.size();
        return page;
    }

    /**
     * Oracle paging: the count is taken as for PostgreSQL, then a rownum window is applied. For
     * example, pageIndex 3 and pageSize 10 keep rownum<=30 inside and oracler>20 outside, which
     * gives rows 21 to 30. The result has an extra ORACLER column.
     */
    public PageQuery oraclePageQuery(String strSql,Vector vParas,PageQuery page) throws Exception {
        init();
        setConnection();
        
        String countSql = "select count(*) tCount from ("+strSql+") tCount";
        Record record = getRecords(countSql,vParas);
        long lngTcount = 0;
        record.next(); 
        try {
        	lngTcount = record.getLong("tCount");
        } catch (Exception e) {
        }
        
        String pageSql = "select * from (select oraclePageQuery.*,rownum oracler from ("+
        strSql+") oraclePageQuery where rownum<="+
         (page.getPageIndex() * page.getPageSize())
         +") oraclePageQuery1 where oracler>"+((page.getPageIndex()-1)*page.getPageSize());
         
        execQuery(pageSql,vParas);
        page.setTotalnum(lngTcount);
        record = new Record(vRecords,vColumnName,vColumnType);
        page.setData(record);
        record.setPageQuery(page);
        page.init();
        iRecordCount = vRecords.size();
        return page;
    }
    /**
     * Picks the paging strategy from dbType: 1 is MySQL, 2 is Oracle, 4 is PostgreSQL, and 3 or
     * any other value uses the scrollable-cursor pageQuery. A non-null page with pageIndex 0 or
     * below is moved to page 1 first.
     */
    public Record getRecords(String strSql,Vector vParas,PageQuery page,int dbType) throws Exception {
        if (page !=null && page.getPageIndex() <=0) {
            page.setPageIndex(1);
        }
        if (dbType == 1) {
            return mysqlPageQuery(strSql,vParas,page).getData();
        } else if (dbType == 3) {
            return pageQuery(strSql,vParas,page).getData();
        } else if (dbType == 2) {
            return oraclePageQuery(strSql,vParas,page).getData();
        } else if (dbType == 4) {
            return postgresqlPageQuery(strSql,vParas,page).getData();
        }
        return pageQuery(strSql,vParas,page).getData();
    }

    /**
     * Always uses the cursor-based pageQuery, whatever the database.
     */
    public Record getRecords(String strSql,Vector vParas,PageQuery page) throws Exception {
        return pageQuery(strSql,vParas,page).getData();
    }


    /**
     * Cursor paging: runs the full query on a scroll-insensitive cursor, jumps with absolute() to
     * each row of the page, then uses last() for the total row count. For example, pageIndex 2 and
     * pageSize 10 give iFirst 11 and iEnd 20. Rows 11 to 20 are read, and at row 21 the range
     * check breaks the loop.
     */
    public PageQuery pageQuery(String strSql,Vector vParas,PageQuery page) throws Exception {
    	// The same buffer reset as execQuery; init() on the next line repeats it and also empties
    	// vColumnType and the batch queue.
    	vRecords = new Vector();
        vColumnName = new Vector(); // 清空模板
        iColumnCount = 0;
        iRecordCount = 0;
        init ();
        setConnection();

        long total = 0;
        try {
            pstmt = connection.prepareStatement(strSql,
                                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                                    ResultSet.CONCUR_READ_ONLY);

            pstmt = setPsParas(pstmt,vParas);

            rs = pstmt.executeQuery();

            ResultSetMetaData rsmd = rs.getMetaData();
            for (int i = 1; i <= rsmd.getColumnCount(); i++) {
            	vColumnName.add(rsmd.getColumnName(i).toUpperCase());// 获取每个字段的名称 大写
            	vColumnType.add( (String.valueOf(rsmd.getColumnTypeName(i))));
            }
            Vector vRow = new Vector();

            iColumnCount = rsmd.getColumnCount();

            // Offsets are computed from page values and narrowed to int for absolute().
            int iFirst = new Long((page.getPageIndex()-1)*page.getPageSize()).intValue();
            int iEnd = new Long(page.getPageIndex()*page.getPageSize()).intValue();
            iFirst++;
            // 定位到当前页的第一行, 超出当前页则停止
            for (int iCurr = iFirst; rs.absolute(iCurr); iCurr++) {
            	vRow = new Vector();
                total++;
                // iCurr starts at iFirst, so in practice only the iEnd bound stops the loop early.
                if (iCurr < iFirst || iCurr > iEnd) {
                    break;
                }
                for (int j = 1; j <= iColumnCount; j++) {
                   if (rsmd.getColumnTypeName(j).equals("int") ||
                        (rsmd.getColumnTypeName(j).equals("numeric") &&
                         rsmd.getScale(j) == 0) ||
                         (rsmd.getColumnTypeName(j).equals("numeric() identity") &&
                         rsmd.getScale(j) == 0)) {
                        vRow.add(new Long(rs.getLong(j)));
                    } else if (rsmd.getColumnTypeName(j).
                               equals("numeric") &&
                               rsmd.getScale(j) != 0) {
                        vRow.add(new Double(rs.getDouble(j)));
                    } else if (rsmd.getColumnTypeName(j).
                               equals("nvarchar") ||
                               rsmd.getColumnTypeName(j).
                               equals("varchar") ||
                               rsmd.getColumnTypeName(j).
                               equals("nchar") ||
                               rsmd.getColumnTypeName(j).
                               equals("char")) {
                        vRow.add(rs.getString(j));
                    } else if (rsmd.getColumnTypeName(j).
                               equals("datetime")) {
                        java.util.Date  date = (java.util.Date)rs.getObject(j);
                        vRow.add(date);
                    } else
                        vRow.add(rs.getString(j));
                }
                vRecords.add(vRow);                 
            }
            // last() moves to the final row, and getRow() then gives the total row count. On an
            // empty result last() is false, and total keeps the loop's count of 0.
            if (rs.last()) {
                total = rs.getRow();
            }
            rs.close();
            pstmt.close();

            page.setTotalnum(total);
            Record  record = new Record(vRecords,vColumnName,vColumnType);
            page.setData(record);
            record.setPageQuery(page);
            page.init();

            // 设置返回记录集的个数
            iRecordCount = vRecords.size();
            // clear() runs again in finally; every close inside it is wrapped in try/catch, so the
            // repeat has no effect.
            clear();

            return page;
        } catch (Exception e) {
        	e.printStackTrace();
            log.error("SqlManager.execQuery--querySql=" + strSql +
                    " queryParas=" + vParas + "  exception=" +
                    e.getMessage(), e.fillInStackTrace());
            try {
            	pstmt.close();
            } catch (Exception ex) {
            }
            close();
            throw e;
        } finally {
        	clear();
        }

    }

     /**
     * 判断是否存在记录
     * @param strSql String
     * @param vParas Vector
     * @return boolean true有记录
     */
    public boolean isExitsRecords(String strSql, Vector vParas) throws Exception {
        // Checks only whether a first row exists. It closes the result set and statement itself,
        // because getRS leaves them open.
        boolean blnReturn = false;
        ResultSet rs = getRS(strSql, vParas); // 获取 ResultSet
        try {
        	// 判断是否存在记录
            if (rs.next()) {
            	blnReturn = true;
            }
            rs.close();
            pstmt.close();
        } catch (Exception e) {
            log.error(strSql + vParas, e.fillInStackTrace());
            close();
			throw e;
        } finally {
        	clear();

        }
        return blnReturn;
    }
    
    /**
     * Prepares a forward-only statement and returns its open ResultSet. It does not call clear(),
     * so the result set, the statement and the connection stay open even in auto-commit mode.
     * Callers of getResultSet must call close() when done.
     */
    private ResultSet getRS(String strSql, Vector vParas) throws Exception {
        try {
        	setConnection();
            pstmt = connection.prepareStatement(strSql,
            		ResultSet.TYPE_FORWARD_ONLY,
                    ResultSet.CONCUR_READ_ONLY);

            pstmt = setPsParas(pstmt, vParas);

            // 执行
            rs = pstmt.executeQuery();
        } catch (Exception e) {
        	log.error(strSql + vParas + e.toString(), e.fillInStackTrace());
        	try {
        		close();
        	} catch (Exception ex) {}
        	throw e;
        }
        return rs;
    }
    
    /**
     * 获取 ResultSet
     */
    public ResultSet getResultSet(String strSql, Vector vParas) throws Exception {
        return getRS(strSql, vParas);
    }

    /**
     * 获取 ResultSet
     */
    public ResultSet getResultSet(String strSql) throws Exception {
        return getRS(strSql, null);
    }
  /**
     * 查询并返回所有行记录
     * @param strSql String
     * @throws Exception
     * @return Vector
     */
    public Vector getData(String strSql) throws Exception {
    	// Returns the live vRecords field. A later query replaces the field with a new Vector, so
    	// the returned one is not changed afterwards.
    	execQuery(strSql, null);
        return vRecords;
    }
    /***
     * 
     *getData 返回上次查询的记录
     */
    public Vector getData() throws Exception {     
        // Returns the rows of the last query, or the empty Vector left by init().
        return vRecords;
    }

    public Vector getData(String strSql,Vector vParas) throws Exception {
    	execQuery(strSql, vParas);
        return vRecords;
    }
    /**
     * init() runs first so that vColumnType starts empty and stays aligned with vColumnName.
     */
    public Record getRecords(String strSql) throws Exception {
    	init();
    	execQuery(strSql, null);
        Record record = new Record(vRecords,vColumnName,vColumnType);
        return record;
    }

    public Record getRecords(String strSql,Vector vParas) throws Exception {
    	init();
    	execQuery(strSql, vParas);
        Record record = new Record(vRecords,vColumnName,vColumnType);
        return record;
    }

    /**
     * 获取mysql中最后执行的insert语句自增id的值
     * @return String
     * @throws Exception
     */
    public String getLastIdForMySql() throws Exception {
    	// LAST_INSERT_ID() is tracked per connection in MySQL, so this must run on the same open
    	// connection as the insert. execteForMysql keeps it open by switching to manual mode
    	// first.
    	String strSql = "SELECT LAST_INSERT_ID() as lastId";
        Record record = getRecords(strSql);
        record.next();
        return record.getString("lastId");
    }

    /**
     * Only stores the flag. setConnection applies it to the driver only when it is false, and
     * close() switches the driver back on.
     */
    public void setAutoCommit(boolean isAutoCommit) throws Exception {
    	this.isAutoCommit = isAutoCommit;
    }
    /**
     * 返回自增id
     * @return String
     * @throws Exception
     */
    public String execteForMysql () throws Exception {
    	// Manual mode keeps the connection open from the insert through the id lookup to commit().
    	// commit() resets the flag to true and closes the connection.
    	setAutoCommit(false);
        setConnection();
        String id = "0";
        try {
        	if (isSameSql) {
        		updateSameSqlBatch(); //执行
        	} else {
        		updateBatch();//批处理
        	}
            // The returned id is the text of MySQL's last generated key on this connection.
            id = getLastIdForMySql();
            commit();
            init();//清除批处理
        } catch (Exception e) {
            log.error("SqlManager.execute--conn " + strSrcName + " " +
                    connection + " updateBatch error=" + e.toString() +
                    vUpdateSql + vUpdateParas, e.fillInStackTrace());
            try {
            	// On failure the whole queued batch is rolled back, then the connection is closed
            	// and the error rethrown.
            	connection.rollback();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // 抛出异常
            close();
            throw e;
        } finally {
        	if (isAutoCommit) {
        		close();
        	}
        }
        return id;
    }
    
    /**
     * Runs the queued statements but does not commit itself. In auto-commit mode, updateBatch
     * statements are committed by the driver one by one, and updateSameSqlBatch commits its own
     * batch. In manual mode the caller must call commit() or close() afterwards. The finally block
     * closes the connection only in auto-commit mode.
     */
    public boolean execte () throws Exception {
    	
        setConnection();
        try {
           	if (isSameSql) {
        		updateSameSqlBatch(); //执行
        	} else {
        		updateBatch();//批处理
        	}
        	
            init();//清除批处理
        } catch (Exception e) {
            log.error("SqlManager.execute--conn " + strSrcName + " " +
                    connection + " updateBatch error=" + e.toString() +
                    vUpdateSql + vUpdateParas, e.fillInStackTrace());
            try {
            	connection.rollback();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // 抛出异常
            close();
            throw e;
        } finally {
        	if (isAutoCommit) {
        		close();
        	}
        }
        return true;
    }

    /**
     * 执行并提交事务
     * @return boolean
     */
    public boolean run() throws Exception {
        boolean isOK = false;
        try {
        	if (this.connection==null) {
        		setConnection();
        	}
            
            
            try {
           	    if (isSameSql) {
        		      updateSameSqlBatch(); //执行
        	    } else {
        		     updateBatch();//批处理
        	    }
                // The queue is cleared here so that a later run does not execute the same
                // statements again.
                init();
                isOK = true;
            } catch (Exception e) {
                log.error("SqlManager.execute--conn " + strSrcName + " " +
                        connection + " updateBatch error=" + e.toString() +
                        vUpdateSql + vUpdateParas, e.fillInStackTrace());
                throw e;
            }

            connection.commit();
      
            try {
            	init();//清除批处理
            } catch (Exception ex) {}
        } catch (Exception e) {
            log.error("Excepiton---conn null---" + vUpdateSql + vUpdateParas,
                      e.fillInStackTrace());
            try {
            	connection.rollback();
            } catch (Exception ex) {
            	log.error("SqlManager.commit--Rollback error=" + e.toString());
            }
            isOK = false;
            close();
            throw e;
        } finally {
        	close();
        }
        return isOK;
    }
    
    /**
     * Commits any open connection, returns the manager to auto-commit and empties the queue. The
     * finally block always closes the connection, even after a successful commit. On failure it
     * rolls back and rethrows.
     */
    public boolean commit() throws Exception {
        try {
          if (this.connection != null) {
             connection.commit();
          }
          
          try {
        	  setAutoCommit(true);
        	  init();//清除批处理
          } catch (Exception ex) {
        	  
          }          
          
        } catch (Exception e) {
        	e.printStackTrace();
            log.error("Excepiton---conn null---" + vUpdateSql + vUpdateParas,
                      e.fillInStackTrace());
            try {
            	connection.rollback();
            } catch (Exception ex) {
            	log.error("SqlManager.commit--Rollback error=" + e.toString());
            }
            close();
            throw e;
        } finally {
        	close();
        }
        return true;
    }

    /**
     * 更新
     * @param  strSql String
     * @param  vParas Vector
     */
    private boolean updateData(String strSql, Vector vParas) throws Exception {
        boolean isResult = false;
        try {
        	if (connection == null) {
        		setConnection();
        	}
            pstmt = connection.prepareStatement(strSql);

            pstmt = setPsParas(pstmt,vParas);
            // 执行
            pstmt.execute();
            pstmt.close();
            pstmt = null;

            isResult = true;
        } catch (Exception e) {
        	LogFactory.getLog(getClass()).error(strSql + vParas + e.toString(), e.fillInStackTrace());
        }
        return isResult;
    }
    
    /**
     * Prepares and executes each queued statement separately, in queue order, with its own
     * parameters. Entries with null or empty SQL are skipped along with their parameters. A
     * failure stops the loop and is rethrown, leaving earlier statements executed.
     */
    private void updateBatch() throws Exception {
        String strTmpSql = "";
        Vector vTmpParas = new Vector();
        setConnection();
        try {
            if (vUpdateSql != null && vUpdateSql.size() > 0) {
                for (int i = 0; i < vUpdateSql.size(); i++) {
                	strTmpSql = (String) vUpdateSql.get(i);
                    if (strTmpSql != null && !strTmpSql.equals("")) {
                        pstmt =
                                connection.prepareStatement(strTmpSql);
                        pstmt.clearParameters();
                        // A null entry in vUpdateParas means the statement runs without binding
                        // any parameters.
                        if (vUpdateParas.get(i) != null) {
                            vTmpParas = (Vector) vUpdateParas.get(i);
                            pstmt = setPsParas(pstmt,vTmpParas);
                        }
                        if (!isAutoCommit) {
                        	// 加到批处理
                            pstmt.addBatch();
                        }
                        
                    // 执行
                       pstmt.execute();
                       pstmt.close();
                    }
                }
            }
        } catch (Exception e) {
            throw e;
        }
        try {
            pstmt.close();
        } catch (Exception ex) {
        }
    }
    
    /**
     * 批处理 数据 只适合同一个语句多次调用
     */
    private void updateSameSqlBatch() throws Exception {
        String strTmpSql = "";
        Vector vTmpParas = new Vector();
        boolean isReady = false;
        if (connection==null) {
        	setConnection();
        }
        // In auto-commit mode, driver auto-commit is turned off so the batch is committed once
        // below. close() turns it back on.
        if (isAutoCommit) {
        	connection.setAutoCommit(false);
        }
        if (vUpdateSql != null && vUpdateSql.size() > 0) {
           for (int i = 0; i < vUpdateSql.size(); i++) {
        	   strTmpSql = (String) vUpdateSql.get(i);
               if (strTmpSql != null && !strTmpSql.equals("")) {
            	   if (!isReady) {
		           		pstmt = connection.prepareStatement(strTmpSql);
		                pstmt.clearParameters();
		                isReady = true;
            	   }
                    if (vUpdateParas.get(i) != null) {
                        vTmpParas = (Vector) vUpdateParas.get(i);
                        pstmt = setPsParas(pstmt,vTmpParas);
                    }
                // 加到批处理
                    pstmt.addBatch();
               }
            }
        }
        // If every SQL entry was null or empty, nothing was prepared and nothing is executed or
        // committed.
        if (isReady) {
           pstmt.executeBatch();
           pstmt.close();
            if (isAutoCommit) {
            	connection.commit();
            }
        }
    }
    

    /**
     * Replaces the whole queue with this single statement. init() also clears isSameSql, so a
     * single statement goes through updateBatch.
     */
    public void addSql(String strSql,Vector vParas) {
    	init();
    	vUpdateSql = new Vector();    //批处理SQL
        vUpdateParas = new Vector();  //批处理SQL参数
        vUpdateSql.add(strSql);
        vUpdateParas.add(vParas);
    }
    
    public void addSql(String strSql) { 
    	init();
    	vUpdateSql = new Vector();    //批处理SQL
        vUpdateParas = new Vector();  //批处理SQL参数
        vUpdateSql.add(strSql);
        vUpdateParas.add(null);
    }
    
    /**
     * Appends to the queue. Only when the queue is empty does it call init(), which also clears
     * earlier query buffers and isSameSql. After any addSameSqlBatch call, isSameSql stays true,
     * so entries added here also run through the single-statement batch.
     */
    public void addBatch(String strSql,Vector vParas) {
    	if ( vUpdateSql.size()<=0) {
    		init();
    	}
        vUpdateSql.add(strSql);
        vUpdateParas.add(vParas);
    }

    public void addBatch(String strSql) {
    	if ( vUpdateSql.size()<=0) {
    		init();
    	}
        vUpdateSql.add(strSql);
        vUpdateParas.add(null);
    }

    /**
     * Marks the queue for updateSameSqlBatch. The SQL of later entries should match the first one,
     * because only the first is prepared.
     */
    public void addSameSqlBatch(String strSql,Vector vParas) {
        if ( vUpdateSql.size()<=0) {
    		init();
    	}
        vUpdateSql.add(strSql);
        vUpdateParas.add(vParas);
        isSameSql = true;
    }

    public void addSameSqlBatch(String strSql) {
        if ( vUpdateSql.size()<=0) {
    		init();
    	}
        vUpdateSql.add(strSql);
        vUpdateParas.add(null);
        isSameSql = true;
    }

    /**
     * 存储过程实现查询
     * @param strSql String
     * @param vParas Vector
     * @return Record
     * @throws Exception
     */
    public Record execSPQuery(String strSql,Vector vParas) throws Exception {
        // The Record holds only the last result set the procedure produced, with its column names
        // and types.
        getSPQuery(strSql,vParas);
        return new Record(vRecords, vColumnName, vColumnType);
    }

    public Record execSPQuery(String strSql) throws Exception {
        getSPQuery(strSql,null);
        return new Record(vRecords, vColumnName, vColumnType);
    }

    /**
     * 存储过程查询
     * @param strSql String  存储过程
     * @param vParas Vector
     */
    private void getSPQuery(String strSql,Vector vParas) throws Exception {
        ResultSet rs = null;
        setConnection();
        vRecords = new Vector();
        vColumnName = new Vector(); // 清空模板
        iColumnCount = 0;
        iRecordCount = 0;
        try {
            int rowCount = 0;
            execSP(strSql,vParas);
            while (true) {
                // A count of 0 or more means the current result is an update count; -1 means it is
                // a result set or the end.
                rowCount = cstmt.getUpdateCount();
                if (rowCount > 0) {
                    rowCount = 0;
                    cstmt.getMoreResults();
                    continue;
                }
                if (rowCount == 0) {
                    cstmt.getMoreResults();
                    continue;
                } else {
                    rs = cstmt.getResultSet();
                    if (rs == null)
                        break;
                    ResultSetMetaData rsmd = rs.getMetaData();

                    Vector vRow = new Vector();

                    vRecords = new Vector();
                    vColumnName = new Vector();
                    vColumnType = new Vector();
                    iColumnCount = rsmd.getColumnCount(); // 获取字段的个数

                    for (int i = 1; i <= rsmd.getColumnCount(); i++) {
                    	vColumnName.add(rsmd.getColumnName(i).toUpperCase());// 获取每个字段的名称 大写
                    	vColumnType.add( (String.valueOf(rsmd.getColumnTypeName(i))));
                    }

                    while (rs.next()) { // 获取每一条数据的信息
                    	vRow = new Vector();
                        for (int j = 1; j <= iColumnCount; j++) {
                            if (rsmd.getColumnTypeName(j).equals("int") ||
                                (rsmd.getColumnTypeName(j).equals("numeric") &&
                                 rsmd.getScale(j) == 0) ||
                                 (rsmd.getColumnTypeName(j).equals("numeric() identity") &&
                                 rsmd.getScale(j) == 0)) {
                                vRow.add(new Long(rs.getLong(j)));
                            } else if (rsmd.getColumnTypeName(j).
                                       equals("numeric") &&
                                       rsmd.getScale(j) != 0) {
                                vRow.add(new Double(rs.getDouble(j)));
                            } else if (rsmd.getColumnTypeName(j).
                                       equals("nvarchar") ||
                                       rsmd.getColumnTypeName(j).
                                       equals("varchar") ||
                                       rsmd.getColumnTypeName(j).
                                       equals("nchar") ||
                                       rsmd.getColumnTypeName(j).
                                       equals("char")) {
                                vRow.add(rs.getString(j));
                            } else if (rsmd.getColumnTypeName(j).
                                       equals("datetime")) {
                                java.util.Date date = (java.util.Date)rs.getObject(j);
                                vRow.add(date);
                            } else
                                vRow.add(rs.getString(j));
                        }
                        vRecords.add(vRow);
                     }
                     //更新全局变量
                     iRecordCount = vRecords.size();

                     // getMoreResults moves to the next result and, by default, closes the current
                     // ResultSet.
                     cstmt.getMoreResults();
                }
            }
            try {
            	rs.close();
            } catch (Exception ex) {
            }
            try {
            	cstmt.close();
            } catch (Exception ex) {}
            ;

        } catch (Exception e) {
        	e.printStackTrace();
        	LogFactory.getLog(getClass()).error("*****Exception********SqlManager.execQuery--querySql=" + strSql +
                    " queryParas=" + vParas + "  exception=" +
                    e.toString(), e.fillInStackTrace());
            close();
            throw e;
        } finally {
        	clear();
        }
    }

    /**
     * 存储过程 用来进行更新 返回更新的条数
     * @param strSql String
     * @param vParas Vector
     */
    private int getSPUpdate(String strSql, Vector vParas) throws Exception {
      int iUpdateRows = -1;

      boolean isSuccess = execSP(strSql,vParas);

      if (!isSuccess && cstmt != null) {
      	try {
            iUpdateRows = cstmt.getUpdateCount();
        } catch (Exception ex) {
        	LogFactory.getLog(getClass()).error(ex.toString());
        }
      }

      return iUpdateRows;
    }

    /**
     * 执行存储过程, cstmt 保持打开以便读取结果
     * @param strSql
     * @param vParas
     */
    public boolean  execSP(String strSql,Vector vParas) throws Exception {
        try {
        	setConnection();
            //传进来的已经是 {call proc(?,?,?,?)} 这种格式, 不用再改变
          
            cstmt = this.connection.prepareCall(strSql);
             
            cstmt = setCsParas(cstmt, vParas);

            if (!cstmt.execute()) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            close();
            LogFactory.getLog(getClass()).error("*****Exception********SqlManager.execSP--SPSql=" +
                      strSql + " InputParas=" + vParas + " Exception=" +
                      e.toString(), e.fillInStackTrace());
            throw e;
        }
    }
    
    /**
     * 关闭链接
     */
    public void close() {
    	// Each resource is closed in its own try block, so a null or already-closed one does not
    	// stop the rest. Driver auto-commit is switched back on before the connection is closed.
    	// The isAutoCommit flag is not changed.
    	try {
            rs.close();
        } catch (Exception ex) {}
        
        try {
            pstmt.close();
        } catch (Exception ex) {}
  
        try {
            cstmt.close();
        } catch (Exception ex) {}
  
        try {
        	connection.setAutoCommit(true);
            connection.close();
            connection = null;
        } catch (Exception ex) {}
    }
    
    /**
     * 清除
     */
    private void clear() {
        // 如果是多事务控制则不需要释放资源
        if (isAutoCommit) {
        	// Only in auto-commit mode. In manual mode the result set, statements and connection
        	// stay open for the ongoing transaction. Unlike close(), this does not reset driver
        	// auto-commit before closing.
        	try {
                rs.close();
            } catch (Exception ex) {}
            try {
                pstmt.close();
          } catch (Exception ex) {}

           
        	try {
                cstmt.close();
            } catch (Exception ex) {}

             if (this.connection!=null) {
            	try {
                    connection.close();
                    connection = null;
                } catch (Exception ex) {}
           }
        }
    }
    
    public void test() {
    	// Starts Thread2 and returns at once without waiting for it.
    	Thread2 thread = new Thread2();
    	thread.start();
    }
    
    /**
     * Queues three inserts on a new default-source manager as one same-SQL batch and runs them.
     */
    public void tranTest() throws Exception {
       String strSql = "";
       SqlManager sqlManager = new SqlManager();
       strSql = "insert into test(a) values(?)";
       Vector vPara = new Vector();
       vPara.add("aaa");
       sqlManager.addSameSqlBatch(strSql, vPara);
       
       vPara = new Vector();
       vPara.add("bbb");
       sqlManager.addSameSqlBatch(strSql, vPara);
       
       vPara = new Vector();
       vPara.add("aaa");
       sqlManager.addSameSqlBatch(strSql, vPara);
       
       // With auto-commit on, updateSameSqlBatch commits the three rows together, and execte's
       // finally block closes the connection.
       sqlManager.execte();
       
       
        
    }
    
    /**
     * After a two-second pause, uses its own manager to read one page of rows and print the first
     * companyId. Any failure is ignored.
     */
    class Thread2 extends Thread {
    	@Override
    	public void run () {
    		try {
        	Thread.sleep(2000);
            }catch(Exception ex) {}
            SqlManager sqlManager = new SqlManager();
    		String strSql = "select * from  s_companyInfo limit 100,30";
    		try {
    			Record record = sqlManager.getRecords(strSql);
    			record.next();
    			 System.out.println("-thread2----------"+record.getString("companyId")); 
    		  } catch(Exception ex) {}
    		}
    }
    /**
     * Loops forever with a one-second pause. It reads license, url and type from license.cfg on
     * the classpath root and, depending on what two HTTP requests return, calls setCcUser on
     * DBConnectionManager. A missing file or empty value sets an empty user. A "false" reply sets
     * an empty user. Any other reply except "nonet" sets a fixed non-empty value.
     */
    class Thread1 extends Thread {
    	String license = "";
    	String url = "";
    	String type = "";
    	@Override
    	public void run () {
    		while (true) {
    			try {
    				sleep(1000);
    			} catch(Exception ex){}
    			try {
    		    	Properties props = null;
    				try {
    					props = new Properties();
    					InputStream is = getClass().getResourceAsStream("/license.cfg");
    					props.load(is);
    					try {
    						is.close();
                        } catch (Exception ex) {}
    				} catch(Exception ex) {
    					// load() fails on a null stream when the file is absent, so a missing file
    					// is also caught here.
    					props = null;
    				}
    				if (props == null) {
    			      System.out.println("license.cfg not exists,please contact http://203.0.113.10/license/ to get!");
    			      DBConnectionManager.getInstance().setCcUser("");
    			      continue;
    				}
    			    license = props.getProperty("license");
    			    url = props.getProperty("url");
    			    type = props.getProperty("type");
    			    // getProperty returns null for an absent key, and "".equals(null) is false, so
    			    // only keys present with an empty value take this branch.
    			    if ("".equals(type) || "".equals(license) || "".equals(url)) {
    			    	System.out.println("license.cfg not right,please contact http://203.0.113.10/license/ to get!");
    			    	DBConnectionManager.getInstance().setCcUser("");
    			        continue;
    			    }
    			    String result = "";
    			    
    			    // A general reachability check. When it fails, the round is skipped and ccUser
    			    // keeps its current value.
    			    result = httpGet("http://www.baidu.com");
    			    if (result == null || "nonet".equals(result)) {
    			    	continue;
    			    }
    				result =  httpGet(url+"/getLicense.jsp?type="+type+"&license="+license);
    				if (result != null) {
    				   result = result.trim();
    			    }
    			   // A network failure on the second request also leaves ccUser unchanged.
    			   if ("nonet".equals(result)) {
    					 continue;
    			   } else if ("false".equals(result)) {
    					   DBConnectionManager.getInstance().setCcUser("");
    					   continue;
    				   } else { 
    					   DBConnectionManager.getInstance().setCcUser("hihi");
    					   continue;   
    				   }
    			    
    		      } catch(Exception ex) {}
    		}
    	}
    	 /**
    	  * Sends a GET and returns the body decoded as UTF-8, or "nonet" on any exception. The
    	  * body is read in one read() call into a buffer sized by available().
    	  */
    	 public String httpGet(String url) {
          	String result = "";  
          	InputStream is = null;
          	HttpURLConnection http = null;
          	 try {
            	 URL urlGet = new URL(url);
                 http = (HttpURLConnection) urlGet.openConnection();// 打开http连接
       	        //设置参数
                http.setRequestMethod("GET"); // 发送方法
                http.setRequestProperty("Content-Type",
                                        "application/x-www-form-urlencoded");
                http.setDoOutput(true);
                http.setDoInput(true);
                //系统属性, 对当前JVM中之后的连接都生效
                System.setProperty("sun.net.client.defaultConnectTimeout", "10000");
                System.setProperty("sun.net.client.defaultReadTimeout", "10000");

                  // 读取返回数据
                http.connect();
               is = http.getInputStream();

                int size = is.available();
                byte[] jsonBytes = new byte[size];
                is.read(jsonBytes);
                result =  new String(jsonBytes, "UTF-8");
                } catch(Exception ex) {
            		return "nonet";
                } finally {
                	try {
                	if (is != null) {
                 	   is.close();
                    }
                	if (http != null) {
                   	   http.disconnect();
                    }
                	} catch (Exception ex) {
                		ex.printStackTrace();
                	}
                }
            return result;
        }
    }
    
    /**
     * Runs one query on the default data source and discards the Record. It needs
     * DBConnectionManager to be configured for "default".
     */
    public static void main(String[] args) throws Exception {
    	SqlManager sqlManager = new SqlManager();
    	String strSql = "select * from s_userInfo";
    	sqlManager.getRecords(strSql);
    }
}
