package com.alrebex.util;

import com.alrebex.db.Record;
import com.alrebex.db.SqlManager;

import java.util.Vector;

public class DbUtil {
	
	public DbUtil() {
	}
	
	/**
	 * 查询
	 * @param sql String
	 * @param fieldName String
	 * @return Object
	 */
	public static Object request(String sql,String fieldName)throws Exception{
		SqlManager sqlManager = new SqlManager();
		Record record = sqlManager.getRecords(sql);
		if(record.next()){
			return record.getObject(fieldName);
		}
		return null;
	}
	/**
	 * 查询
	 * @param tableName
	 * @param field
	 * @param value
	 * @param returnFieldName
	 * @return Object
	 * @throws Exception
	 */
	public static Object request(String tableName,String field,Object value,String returnFieldName)throws Exception{
		String sql = "select " + returnFieldName + " from " + tableName + " where " + field + " = ?";
		SqlManager sqlManager = new SqlManager();
		Vector v = new Vector(1);
		v.add(value);
		Record record = sqlManager.getRecords(sql, v);
		if(record.next()){
			return record.getObject(returnFieldName);
		}
		return null;
	}

}
