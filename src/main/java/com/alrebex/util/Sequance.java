/*
 * Gets the next value of a named sequence by calling the stored procedure getId and reading the
 * seq column of its first row.
 */
package com.alrebex.util;

import com.alrebex.db.Record;
import com.alrebex.db.SqlManager;

public class Sequance{
	
	public static Long nextval(String strName)throws Exception{
		SqlManager sqlManager = new SqlManager();
		Record record = sqlManager.execSPQuery("{call getId('"+strName+"')}");
		if(record.next()){
			return record.getLong("seq");
		}
		// With no result row the value is 0, which callers cannot tell apart from a real sequence
		// value of 0.
		return new Long(0);
	}
	
	public static void main(String[] args) throws Exception{
		System.out.println(Sequance.nextval("lee"));
	}
}
