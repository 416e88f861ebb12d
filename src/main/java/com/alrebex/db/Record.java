/*
 * Holds a query result in memory: each row is a Vector of cells, with parallel vectors of column
 * names and types, and a cursor that starts before the first row. The typed getters and setters
 * work on the cursor's row by 1-based column number or by name, and return null or an empty string
 * instead of throwing. The JSON writers walk every row, and the attached PageQuery supplies the
 * paging fields.
 */
package com.alrebex.db;

import java.util.Date;
import java.util.Vector;

public class Record {
	/**
	 * Name lookups upper-case the requested name before indexOf, so they only match names stored
	 * here in upper case.
	 */
	private Vector vColumnName = new Vector();
	private Vector vRecords = new Vector();
	/**
	 * Cached row count, set by the constructor, next and setRecordCount, so rows added through
	 * getData are not counted until one of those runs.
	 */
	private int iRecordCount = 0;
	private int iColumnCount = 0;

	// 当前行号，从1开始，0表示位于第一条记录之前
	private int iCurrentRow = 0;
	private Vector vColumnType = new Vector();
	private PageQuery pageQuery = new PageQuery();
	
	public boolean connOk = false;
	public boolean htmlType = true;

	// 翻页数据转为JSON，不建议大数据时使用
	public String pageDataToJsonString() throws Exception {
		String strJson = "";
		String colName = "";
		String page = "";

		page += "\"totalPageNum\":" + getPageQuery().getL_totalpage();// 总页数
		page += ",\"thisPageNum\":" + getPageQuery().getL_curpage();// 当前页
		page += ",\"totalNum\":" + getPageQuery().getTotalnum();// 总记录数

		for (int i = 0; i < vColumnName.size(); i++) {

			if (i == 0) {
				colName = (String) vColumnName.get(i);
			} else {
				colName += "," + vColumnName.get(i);
			}

		}

		colName = "\"filedCode\":\"" + colName + "\"";

		String fieldList = "";

		Vector vRecord = null;
		String tmps = "";
		String value = "";

		for (int i = 0; i < vRecords.size(); i++) { // i 行，从0开始

			vRecord = (Vector) vRecords.get(i); // 行的内容--数据
			tmps = "";

			for (int j = 0; j < vColumnName.size(); j++) { // j 列

				// Each row needs at least as many cells as there are column names; a shorter row
				// throws out of this method.
				value = vRecord.get(j) + "";
				value = value.replaceAll("\"", "\'");
				value = value.replace("\\", "\\\\").replace("\r", "\\r").replace("\n", "\\n").replace("\t", "\\t");

				if (j == 0) {

					tmps = "\"" + vColumnName.get(j) + "\":\"" + value
							+ "\"";

				} else {

					tmps += ",\"" + vColumnName.get(j) + "\":\""
							+ value + "\"";

				}

			}

			tmps = "{" + tmps + "}\n";

			if (i == 0) {
				fieldList = tmps;
			} else {
				fieldList += "," + tmps;
			}

		}

		fieldList = "\"data\":[" + fieldList + "]";

		strJson = "{" + page + "," + colName + ",\n" + fieldList + "}";

		return strJson;
	}

	// 数据转为JSON，不建议大数据时使用
	public String toJsonString() throws Exception {
		String strJson = "";

		String fieldList = "";

		Vector vRecord = null;
		String tmps = "";
		String value = "";

		for (int i = 0; i < vRecords.size(); i++) { // i 行，从0开始

			vRecord = (Vector) vRecords.get(i); // 行的内容--数据
			tmps = "";

			for (int j = 0; j < vColumnName.size(); j++) { // j 列

				value = vRecord.get(j) + "";
				value = value.replaceAll("\"", "\'");

				value = value.replaceAll("(\r\n|\r|\n|\n\r)", "");
				value = value.replace("\\", "\\\\");

				if (j == 0) {

					tmps = "\"" + vColumnName.get(j) + "\":\"" + value
							+ "\"";

				} else {

					tmps += ",\"" + vColumnName.get(j) + "\":\""
							+ value + "\"";

				}

			}

			tmps = "{" + tmps + "}";

			if (i == 0) {
				fieldList = tmps;
			} else {
				fieldList += "," + tmps;
			}

		}

		fieldList = "\"data\":[" + fieldList + "]";

		strJson = "{" + fieldList + "}";

		return strJson;
	}

	public Record() {

	}

	/**
	 * 通过数据集初始化
	 * 
	 * @param vRecords
	 *            记录集
	 */
	public Record(Vector vRecords, Vector vColumnName, Vector vColumnType) {
		this.vRecords = vRecords;
		this.vColumnName = vColumnName;
		this.iColumnCount = vColumnName.size();
		this.iRecordCount = vRecords.size();
		this.vColumnType = vColumnType;
	}

	/**
	 * 获得记录集
	 * 
	 */
	public Vector getData() {
		return vRecords;
	}

	/**
	 * 指针移到下一条记录
	 * 
	 */
	public boolean next() {
		iCurrentRow++;
		iRecordCount = vRecords.size();

		if (iCurrentRow > iRecordCount) {
			return false;
		}
		if (vRecords != null && vRecords.size() >= 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 重置指针，将指针定位到第一条记录之前
	 * 
	 */
	public void first() {
		iCurrentRow = 0;
	}

	/**
	 * 指针移到第i条记录
	 * 
	 */
	public void move(int i) {
		iCurrentRow = i;
	}

	/**
	 * 指针移到记录末尾
	 * 
	 */
	public void last() {
		iCurrentRow = iRecordCount;
	}

	/**
	 * 得到当前行
	 * 
	 */
	public int getCurrentRowNo() {
		return iCurrentRow;
	}

	/**
	 * 指针移回上条记录
	 * 
	 */
	public void preview() {
		if (iCurrentRow > 1)
			iCurrentRow--;
	}

	/**
	 * 根据列号取得相应列的Long值
	 * 
	 * @params iColumnIndex 列号（从1开始）
	 */

	public Long getLong(int iColumnIndex) {
		try {
			Vector vCurrentRow = (Vector) vRecords.get(iCurrentRow - 1);
			if (vCurrentRow.get(iColumnIndex - 1) == null) {
				return null;
			} else {
				return new Long(vCurrentRow.get(iColumnIndex - 1).toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 根据指定的列名取得相应列的Long值
	 * 
	 * @params str 列名
	 */
	public Long getLong(String strColumnName) {
		try {
			int iColumnIndex = 0;
			iColumnIndex = vColumnName.indexOf(strColumnName.toUpperCase()) + 1;
			return getLong(iColumnIndex);
		} catch (Exception e) {
			System.out.println("\ufffd\u04b2\ufffd\ufffd\ufffd\ufffd\u05b6\ufffd" + strColumnName);
			return null;
		}
	}

	/**
	 * 根据列号取得相应列的Double值
	 * 
	 * @params iColumnIndex 列号（从1开始）
	 */
	public Double getDouble(int iColumnIndex) {
		try {
			Vector vCurrentRow = (Vector) vRecords.get(iCurrentRow - 1);
			if (vCurrentRow.get(iColumnIndex - 1) == null) {
				return null;
			} else {
				return new Double(vCurrentRow.get(iColumnIndex - 1).toString());
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 根据指定的列名取得相应列的Double值
	 * 
	 * @params str 列名
	 */
	public Double getDouble(String strColumnName) {
		try {
			int iColumnIndex = 0;
			iColumnIndex = vColumnName.indexOf(strColumnName.toUpperCase()) + 1;
			return getDouble(iColumnIndex);
		} catch (Exception e) {
			System.out.println("\ufffd\u04b2\ufffd\ufffd\ufffd\ufffd\u05b6\ufffd" + strColumnName);
			return null;
		}
	}

	/**
	 * 参数：iColumnIndex 列号（从1开始） 根据列号取得相应列的Date值
	 */
	public java.util.Date getDate(int iColumnIndex) {
		try {
			Vector vCurrentRow = (Vector) vRecords.get(iCurrentRow - 1);
			if (vCurrentRow.get(iColumnIndex - 1) == null) {
				return null;
			} else {
				// Only cells already holding a Date or a subtype return a value; any other type
				// fails the cast and gives null.
				return (java.util.Date) vCurrentRow.get(iColumnIndex - 1);
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 根据指定的列名取得相应列的Date值
	 * 
	 * @params str 列名
	 */
	public java.util.Date getDate(String strColumnName) {
		try {
			int iColumnIndex = 0;
			iColumnIndex = vColumnName.indexOf(strColumnName.toUpperCase()) + 1;
			return getDate(iColumnIndex);
		} catch (Exception e) {
			System.out.println("\ufffd\u04b2\ufffd\ufffd\ufffd\ufffd\u05b6\ufffd" + strColumnName);
			return null;
		}
	}

	/**
	 * 参数：iColumnIndex 列号（从1开始） 根据列号取得相应列的String值
	 */
	public String getString(int iColumnIndex) {
		try {
			Vector vCurrentRow = (Vector) vRecords.get(iCurrentRow - 1);
			// A null cell and any lookup failure both give an empty string, so callers can't tell
			// them apart by the result.
			if (vCurrentRow.get(iColumnIndex - 1) == null) {
				return "";
			} else {
				String tmp = vCurrentRow.get(iColumnIndex - 1).toString();
				return tmp;
			}
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 参数：iColumnIndex 列号（从1开始） 设置当前行相应列的值
	 */
	public void setString(String data, int iColumnIndex) {
		// The cell is replaced by the String whatever type it held before, so later typed getters
		// parse or cast that string.
		try {
			Vector vCurrentRow = (Vector) vRecords.get(iCurrentRow - 1);
			vCurrentRow.set(iColumnIndex - 1, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 参数：strColumnName 列名 设置当前行相应列的值
	 */
	public void setString(String data, String strColumnName) {
		try {
			int iColumnIndex = 0;
			iColumnIndex = vColumnName.indexOf(strColumnName.toUpperCase()) + 1;
			this.setString(data, iColumnIndex);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据指定的列名取得相应列的String值
	 * 
	 * @params str 列名
	 */
	public String getString(String strColumnName) {

		try {
			int iColumnIndex = 0;
			iColumnIndex = vColumnName.indexOf(strColumnName.toUpperCase()) + 1;
			return getString(iColumnIndex);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 参数：iColumnIndex 列号（从1开始） 根据列号取得相应列的对象
	 */
	public Object getObject(int iColumnIndex) {
		try {
			Vector vCurrentRow = (Vector) vRecords.get(iCurrentRow - 1);
			if (vCurrentRow.get(iColumnIndex - 1) == null) {
				return null;
			} else {
				return vCurrentRow.get(iColumnIndex - 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 根据指定的列名取得相应列的对象
	 * 
	 * @params str 列名
	 */
	public Object getObject(String strColumnName) {
		// Unlike the other by-name lookups there is no catch here, so a null name throws.
		int iColumnIndex = 0;
		iColumnIndex = vColumnName.indexOf(strColumnName.toUpperCase()) + 1;
		return getObject(iColumnIndex);
	}

	/**
	 * 取得当前行的vector
	 */
	public Vector getCurrentRow() {
		// Returns the stored row itself, so changes made to it show in later reads and in the JSON
		// output.
		try {
			return (Vector) vRecords.get(iCurrentRow - 1);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 取得记录的所有列数
	 * 
	 * @params void
	 * @return 记录的所有列数
	 */
	public int getColumnCount() {
		// Set only by the three-argument constructor; the no-argument one leaves it at 0.
		return iColumnCount;
	}

	/**
	 * 取得记录的所有记录数
	 * 
	 * @params void
	 * @return 记录的所有记录数
	 */
	public int getRecordCount() {

		return iRecordCount;
	}

	/**
	 * 设置所有记录的条数
	 */
	public void setRecordCount() {

		iRecordCount = vRecords.size();
	}

	/**
	 * 返回列类型
	 * 
	 * @return 列类型
	 */
	public Vector getColumnType() {
		return vColumnType;
	}

	public Vector getColumnName() {
		return vColumnName;
	}

	public PageQuery getPageQuery() {
		return pageQuery;
	}

	public void setPageQuery(PageQuery pageQuery) {
		this.pageQuery = pageQuery;
	}

	public static void main(String[] args) {
		Record record = new Record();
		Vector vPara = new Vector();
		vPara.add("1");
		vPara.add("2");

		record.getData().add(vPara);
		record.setRecordCount();

		while (record.next()) {
			System.out.println(record.getString(1));
		}
	}

}
