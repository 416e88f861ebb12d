/*
 * Builds and runs one parameterized INSERT or UPDATE from the parameters of a servlet request.
 * Only parameters whose names start with "unit" are used. The rest of each such name, trimmed and
 * checked by columnName, becomes a column name spliced into the SQL text, and its value becomes a
 * bound "?" parameter. Values are collected in a Vector in the same order as the placeholders and
 * handed to a new SqlManager. Nothing is executed when the request has no "unit" parameter.
 */
package com.alrebex.db;

import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class BaseSaveAction  {

	public static void main(String[] args){
		new BaseSaveAction();
	}
	
	/**
	 * Accepts only non-empty names made of letters, digits, '_' or '$' and throws
	 * IllegalArgumentException otherwise, so the column text spliced into the SQL is limited to
	 * those characters; e.g. "unit name" arrives here as "name" and passes, while "unitfoo-bar"
	 * arrives as "foo-bar" and is rejected.
	 */
	private static String columnName(String strName) {
		if (strName.length() == 0) {
			throw new IllegalArgumentException("Invalid column name: " + strName);
		}
		for (int k = 0; k < strName.length(); k++) {
			char c = strName.charAt(k);
			if (!Character.isLetterOrDigit(c) && c != '_' && c != '$') {
				throw new IllegalArgumentException("Invalid column name: " + strName);
			}
		}
		return strName;
	}
	
	public static void insert(HttpServletRequest request,String strTable) throws Exception {
		String strSql = "insert into " + strTable + " (";
		Vector vPara = new Vector();
		Enumeration enumeration = request.getParameterNames();
		int i=0;
		if(enumeration!=null){
			String strValue="";
			String strTemp="";
			while(enumeration.hasMoreElements()){
				String strName =(String)enumeration.nextElement();
				// indexOf(...)==0 means the name begins with "unit"; "myunit" is skipped.
				if(strName.indexOf("unit")==0){
					String[] strValues = request.getParameterValues(strName);
					// Several values for one name are joined with ";", so values "a" and "b" are
					// stored as "a;b".
					for(int j=0; strValues != null && j <strValues.length; j++){
						if(j==0){
							strValue = strValues[j];
						}else{
							strValue = strValue +";"+strValues[j];
						}
					}
					strName = columnName(strName.substring(4).trim());
					// i counts the columns added so far, so only the first column is written
					// without a leading comma.
					if(i==0){
						strSql = strSql + strName;
						strTemp = strTemp + "?";
					}else{
						strSql = strSql + "," + strName;
						strTemp = strTemp + ",?";
					}
					vPara.add(strValue);
					i++;
				}
			}
			// An empty vPara means no "unit" parameter was found, and no statement is run.
			if(vPara.size()>0){
				SqlManager sqlManager = new SqlManager();
				// strTemp holds one "?" per column, so the placeholder count matches vPara.size().
				strSql = strSql + ")values(" + strTemp + ")";
				sqlManager.addSql(strSql, vPara);
				sqlManager.execte();
			}
		}
	}
	
	
	/**
	 * strWhere lists key column names separated by ";". Each key is read from the request as
	 * "unit"+name, or else as the plain name. Its value is appended after the SET values, so the
	 * parameter order matches the SQL text.
	 */
	public static void update(HttpServletRequest request,String strTable,String strWhere) throws Exception {
		String strSql = "update "+strTable+" set ";
		Vector vPara = new Vector();
		Enumeration enumeration = request.getParameterNames();
		int i=0;
		if(enumeration!=null){
			while(enumeration.hasMoreElements()){
				String strName =(String)enumeration.nextElement();
				if(strName.indexOf("unit")==0){
					strName = columnName(strName.substring(4).trim());
					// getParameter returns the first value of a name, so multiple values are only
					// joined when it returns null.
					String strValue = request.getParameter("unit"+strName);
					if (strValue==null){
						String[] strValues = request.getParameterValues("unit"+strName);
						strValue="";
						int j=0;
						for(; strValues != null && i <strValues.length; i++){
							if(j==0){
								strValue = strValues[i];
							}
							else{
								strValue = strValue +";"+strValues[i];
							}
						}
					}
					if(i==0){
						strSql =strSql+" "+ strName+"=? ";
					}
					else{
						strSql =strSql+","+ strName+"=? ";
					}
					vPara.add(strValue);
					i++;
				}
			}
			if(vPara.size()>0){
				SqlManager sqlManager = new SqlManager();
				// An empty strWhere adds no WHERE clause, so the update applies to every row of
				// the table.
				if (!strWhere.equals("")){
					String[] strParas = strWhere.split(";");
					strSql = strSql + " where ";
					String strParaValue="";
					for(int j=0;j<strParas.length;j++){
						// The "unit" form wins over the plain name when both are present; a key
						// present in neither form binds null.
						strParaValue = request.getParameter("unit"+strParas[j]);
						if(strParaValue==null){
							strParaValue = request.getParameter(strParas[j]);
						}
						vPara.add(strParaValue);
						if(j == 0)
							strSql = strSql +strParas[j] +"=?";
						else
							strSql = strSql +" and "+strParas[j] +"=?";
					}
				}
				sqlManager.addSql(strSql, vPara);
				sqlManager.execte();
			}
		}
	}
	
}
