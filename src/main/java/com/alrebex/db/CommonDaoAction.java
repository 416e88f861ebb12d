/*
 * Static helpers that turn a table name plus a map of column names to values into SQL, and run it
 * through a fresh SqlManager on each call. They create and drop tables, insert, update, select and
 * delete rows, write log and attachment rows, and reload configuration. Values are bound as "?"
 * parameters in the map's iteration order, while table and column names are concatenated into the
 * SQL text. Each method adds its statement with addSql and then calls execte, execteForMysql or
 * getRecords.
 */
package com.alrebex.db;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import org.json.JSONObject;

@SuppressWarnings({"rawtypes","unchecked"})
public class CommonDaoAction {
	
	public CommonDaoAction()  {
	}
	
	// Every map value is used as a varchar length; e.g. {"name":"50"} yields "CREATE TABLE  t(name
	// varchar(50) DEFAULT NULL ) ENGINE=InnoDB DEFAULT CHARSET=utf8;". An empty map yields an
	// empty column list.
	public static void createTable(String tableName,HashMap<String,String> hKeyValue) throws Exception{
		
		SqlManager sqlManager = new SqlManager();
		String strSql = "CREATE TABLE  "+tableName+"(";
		
		Iterator iKey=hKeyValue.keySet().iterator();
		String tmpSql="";
		
		while(iKey.hasNext()) {
			String key=(String)iKey.next();  
			
			// An empty tmpSql marks the first column, which gets no leading comma.
			if(tmpSql.equals(""))
			{
				tmpSql=tmpSql+key+" varchar("+hKeyValue.get(key)+") DEFAULT NULL ";
			}
			else
			{
				tmpSql=tmpSql+", "+key+" varchar("+hKeyValue.get(key)+") DEFAULT NULL ";
				
			}
		}
		strSql =strSql+tmpSql+") ENGINE=InnoDB DEFAULT CHARSET=utf8;";
		
	  sqlManager.addSql(strSql);
	  sqlManager.execte();
  }
	
	// Writes one row to s_logInfo with the current time formatted as yyyy-MM-dd HH:mm:ss. Any
	// exception from execte is swallowed, so a failed log write never reaches the caller.
	public static void insertLog(String tableName,String logTitle,String logDesc,String operateType,String operateUserName){
		SqlManager sqlManager = new SqlManager();
		Vector vPara = new Vector();
		String strSql = "insert into s_logInfo(tableName,logTitle,logDesc,operateType,operateTime,operateUserName)values(?,?,?,?,?,?)";
		vPara.add(tableName);
		vPara.add(logTitle);
		vPara.add(logDesc);
		vPara.add(operateType);
		vPara.add(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		vPara.add(operateUserName);
		sqlManager.addSql(strSql, vPara);
		try {
			sqlManager.execte();
		} catch (Exception e) {
		}
	}
	
	// Same as the other insertLog, but the caller also supplies the logId column value.
	public static void insertLog(String Id,String tableName,String logTitle,String logDesc,String operateType,String operateUserName){
		SqlManager sqlManager = new SqlManager();
		Vector vPara = new Vector();
		String strSql = "insert into s_logInfo(logId,tableName,logTitle,logDesc,operateType,operateTime,operateUserName)values(?,?,?,?,?,?,?)";
		vPara.add(Id);
		vPara.add(tableName);
		vPara.add(logTitle);
		vPara.add(logDesc);
		vPara.add(operateType);
		vPara.add(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		vPara.add(operateUserName);
		sqlManager.addSql(strSql, vPara);
		try {
			sqlManager.execte();
		} catch (Exception e) {

		}
	}

	public static void dropTable(String tableName) throws Exception{
		
		SqlManager sqlManager = new SqlManager();
		String strSql = "drop table "+tableName;
		
	  sqlManager.addSql(strSql);
	  sqlManager.execte();
  }
	
	 // Column list and placeholders are built in the same loop that fills vPara, so the order of
	 // names and values always matches; e.g. {a:"1",b:"2"} gives "insert into  t(a,b)values(?,?)"
	 // with ["1","2"], in whatever order the HashMap iterates.
	 public static void  insertInfo(String tableName,HashMap<String,String> hKeyValue) throws Exception{
		  SqlManager sqlManager = new SqlManager();
		  String strSql = "insert into  "+tableName;
		  
		  Vector vPara = new Vector();
		  
		  Iterator iKey=hKeyValue.keySet().iterator();
		  String tmpSql="";
		  String paras="";
		  
		  while(iKey.hasNext()) {
		   String key=(String)iKey.next();  
		   
		   if(tmpSql.equals(""))
		   {
			tmpSql=tmpSql+key;
	  	    paras=paras+"?";
			
		   }
		   else
		   {
			tmpSql=tmpSql+","+key;
	  	    paras=paras+",?";
			
		   }
		   
		   vPara.add(hKeyValue.get(key));
		  }
		  strSql =strSql+"(" +tmpSql+")values("+paras+")";
		  
		  sqlManager.addSql(strSql, vPara);
		  sqlManager.execte();
	}
	 
	// Builds the same insert as insertInfo, but returns the String produced by
	// sqlManager.execteForMysql() instead of calling execte.
	public static String insertInfoGetId(String tableName,HashMap<String,String> hKeyValue) throws Exception{
		  SqlManager sqlManager = new SqlManager();
		  String strSql = "insert into  "+tableName;
		  
		  Vector vPara = new Vector();
		  
		  Iterator iKey=hKeyValue.keySet().iterator();
		  String tmpSql="";
		  String paras="";
		  
		  while(iKey.hasNext()) {
		   String key=(String)iKey.next();  
		   
		   if(tmpSql.equals(""))
		   {
			tmpSql=tmpSql+key;
	  	    paras=paras+"?";
			
		   }
		   else
		   {
			tmpSql=tmpSql+","+key;
	  	    paras=paras+",?";
			
		   }
		   
		   vPara.add(hKeyValue.get(key));
		  }
		  strSql =strSql+"(" +tmpSql+")values("+paras+")";
		  
		  sqlManager.addSql(strSql, vPara);
		  return sqlManager.execteForMysql();
	}
	 
	 // The SET values are bound first and the id last, matching the trailing "where id=?".
	 public static void  updateInfo(String tableName,String id,HashMap<String,String> hKeyValue) throws Exception{
		 
		  SqlManager sqlManager = new SqlManager();
		  String strSql = "update  "+tableName+" set ";
		  
		  Vector vPara = new Vector();
		  
          Iterator iKey=hKeyValue.keySet().iterator();
		  String tmpSql="";
		  while(iKey.hasNext()) {
		   String key=(String)iKey.next();  
		   
		   if(tmpSql.equals(""))
		   {
		    tmpSql=tmpSql+" "+key +"=?"; 
			
		   }
		   else
		   {
		    tmpSql=tmpSql+","+key +"=?"; 
			
		   }
		   
		   vPara.add(hKeyValue.get(key));
		  }
		  // Only rows whose id column equals the given id are updated.
		  strSql = strSql +tmpSql+" where id=?";
		  
		  vPara.add(id);
		  
		  sqlManager.addSql(strSql, vPara);
		  sqlManager.execte();
	}
	 
	 
	 // Like updateInfo, but the key column is named by keyId (spliced into the SQL) and its value
	 // keyValue is bound as the last parameter.
	 public static void  updateInfoByKeyValue(String tableName,String keyId,String keyValue,HashMap<String,String> hKeyValue) throws Exception{
		 
		  SqlManager sqlManager = new SqlManager();
		  String strSql = "update  "+tableName+" set ";
		  
		  Vector vPara = new Vector();
		  
          Iterator iKey=hKeyValue.keySet().iterator();
		  String tmpSql="";
		  while(iKey.hasNext()) {
		   String key=(String)iKey.next();  
		   
		   if(tmpSql.equals(""))
		   {
		    tmpSql=tmpSql+" "+key +"=?"; 
			
		   }
		   else
		   {
		    tmpSql=tmpSql+","+key +"=?"; 
			
		   }
		   
		   vPara.add(hKeyValue.get(key));
		  }
		  strSql = strSql +tmpSql+" where "+keyId+"=?";
		  
		  vPara.add(keyValue);
		  
		  sqlManager.addSql(strSql, vPara);
		  sqlManager.execte();
	}
	 
	 // Returns every row of the table, with no filter.
	 public static Record getInfo(String tableName) throws Exception{
		  SqlManager sqlManager = new SqlManager();
		  String strSql = "select * from "+tableName;
		  return sqlManager.getRecords(strSql);
	  }
	 
	 // Selects rows where column keyId equals keyValue; the value is bound and the column name is
	 // spliced in.
	 public static Record getInfoByKeyValue(String tableName,String keyId,String keyValue) throws Exception{
		  SqlManager sqlManager = new SqlManager();
		  String strSql = "select * from "+tableName+" where "+keyId+"=?";;
		  Vector vPara = new Vector();
		  vPara.add(keyValue);
		  return sqlManager.getRecords(strSql, vPara);
	  }
	 
	 // Deletes rows whose id column equals the bound id.
	 public static void deleteInfo(String tableName,String id) throws Exception{
		  SqlManager sqlManager = new SqlManager();
		  String strSql = "delete from "+tableName+" where id=?";
		  Vector vPara = new Vector();
		  vPara.add(id);
		  sqlManager.addSql(strSql, vPara);
		  sqlManager.execte();
	  }
	 
	 public static void deleteInfoByKeyValue(String tableName,String keyId,String keyValue) throws Exception{
		  SqlManager sqlManager = new SqlManager();
		  String strSql = "delete from "+tableName+" where "+keyId+"=?";
		  Vector vPara = new Vector();
		  vPara.add(keyValue);
		  sqlManager.addSql(strSql, vPara);
		  sqlManager.execte();
	  }
	 
	// keyValues are joined with commas and split again, so an element that itself contains commas
	// becomes several parameters; e.g. ["3","4,5"] becomes "in (?,?,?)" with "3","4","5". An empty
	// array leaves value "", and split(",", -1) returns [""], giving "in (?)" bound to an empty
	// string.
	public void deleteBatchInfoByKeyValue(String tableName,String keyId,String[] keyValues) throws Exception{
		 String value = "";
		 SqlManager sqlManager = new SqlManager();
		 for (int i = 0; i < keyValues.length; i++) {
			if(i==0) {
				value = keyValues[i];
			}else {
				value += ","+keyValues[i];
			}
		}
		 // every comma-separated element becomes its own bound parameter
		 Vector vPara = new Vector();
		 String placeholders = "";
		 String[] parts = value.split(",", -1);
		 for (int k = 0; k < parts.length; k++) {
			placeholders += (k == 0) ? "?" : ",?";
			vPara.add(parts[k]);
		 }
		 String strSql = "delete from "+tableName+" where "+keyId+" in ("+placeholders+")";
		 sqlManager.addSql(strSql, vPara);
		 sqlManager.execte();
	}
	
	// Returns the rows whose id column equals the bound id.
	public static Record getInfo(String tableName,String id) throws Exception{
		  SqlManager sqlManager = new SqlManager();
		  String strSql = "select * from "+tableName+" where id=?";;
		  Vector vPara = new Vector();
		  vPara.add(id);
		  return sqlManager.getRecords(strSql, vPara);
	  }

	public static boolean isExitsTable(String tableName) throws Exception{
		return isExitsTableForMysql( tableName);
	}
	// Any dbType other than 1 returns false without querying.
	public static boolean isExitsTable(String tableName,int dbType) throws Exception{
		// 1 = MySQL
		if(dbType==1) {
			return isExitsTableForMysql( tableName);
		}else {
			return false;
		}
	}
	
	// The table name is placed inside a quoted LIKE pattern, so '_' and '%' in it act as MySQL
	// wildcards. The method returns true if at least one table matches.
	public static boolean isExitsTableForMysql(String tableName) throws Exception{
		String strSql = "show tables like '"+tableName+"'";
		SqlManager sqlManager = new SqlManager();
		Record record = sqlManager.getRecords(strSql);
		if(record.next()) {
			return true;
		}
		return false;
	}
	
	// The values are read in the same order as the column list of the insert, and curTime is
	// appended last for updateTime. A key that is missing from the JSON makes getString throw, so
	// that column is stored as "". A failure of the insert is printed and rethrown.
	public static void insertAttchFile(JSONObject jsonObject) throws Exception {
		SqlManager sqlManager = new SqlManager();
		String curTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		try {
			String[] fields = "fileName,url,originalName,extName,fileSize,tableName,moduleName,attachTag,extendValue,updateUser".split(",");
			Vector vPara = new Vector();
			for (int i = 0; i < fields.length; i++) {
				try {
					vPara.add(jsonObject.getString(fields[i]));
				} catch (Exception e) {
					vPara.add("");
				}
			}
			vPara.add(curTime);
			String strSql = "insert into s_attachfile(fileName,url,originalName,extName,fileSize,tableName,moduleName,attachTag,extendValue,updateUser,updateTime)values(?,?,?,?,?,?,?,?,?,?,?)";
			sqlManager.addSql(strSql, vPara);
			sqlManager.execte();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		
	}
	
	// Copies configCode to configValue for each row with configStatus '1' into globalConfig,
	// overwriting existing keys. Any exception, including a null code or value rejected by
	// Properties.put, ends the loop silently and keeps the entries already copied.
	public static void reLoadSystemConfig(Properties globalConfig ) {
		SqlManager sqlManager = new SqlManager();
		try {
			Record record = sqlManager.getRecords(" select * from s_webConfig where configStatus='1' ");
			while(record.next()) {
				globalConfig.put(record.getString("configCode"), record.getString("configValue"));
			}
		} catch (Exception e) {

		}
	}
	
	// "uploadUser" is not among the fields insertAttchFile reads, so only fileName is stored; the
	// other columns get "".
	public static void main(String[] args) throws Exception {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("fileName", "asdf");
		jsonObject.put("uploadUser", "123");
		insertAttchFile(jsonObject);
	}
	
}
