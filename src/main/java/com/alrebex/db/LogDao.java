/*
 * Writes one audit row into s_logInfo through SqlManager, binding six values to the insert's
 * placeholders. The string overload only packs its arguments into a LogInfo and reuses the same
 * path.
 */
package com.alrebex.db;

import java.util.Vector;

public class LogDao {
	public static void insertLog(LogInfo logInfo) throws Exception {
		SqlManager sqlManager = new SqlManager();
		String strSql = "insert into s_logInfo"
				+ "(logType,logaction,operateuser,operatetime,operateip,logdesc)"
				+ "values(?,?,?,?,?,?)";

		// The order added here must match the column list: type, action, user, time, ip,
		// description.
		Vector vPara = new Vector();
		vPara.add(logInfo.getLogType());
		vPara.add(logInfo.getLogAction());
		vPara.add(logInfo.getOperateUser());
		vPara.add(logInfo.getOperateTime());
		vPara.add(logInfo.getOperateIp());
		vPara.add(logInfo.getLogDesc());

		sqlManager.addSql(strSql, vPara);
		sqlManager.execte();
	}

	public static void insertLog(String logType, String logAction,
			String operateUser, String operateTime, String operateIp,
			String logDesc) throws Exception {
		LogInfo logInfo = new LogInfo();
		logInfo.setLogType(logType);
		logInfo.setLogAction(logAction);
		logInfo.setOperateUser(operateUser);
		logInfo.setOperateTime(operateTime);
		logInfo.setOperateIp(operateIp);
		logInfo.setLogDesc(logDesc);
		insertLog(logInfo);
	}

	public static void main(String[] args) {

	}
}
