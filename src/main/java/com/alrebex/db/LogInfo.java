/*
 * Holds one log entry as six text fields with plain getters and setters, filled by callers and
 * read back one field at a time.
 */
package com.alrebex.db;

public class LogInfo {
	private String logType;
	private String logAction;
	private String operateUser;
	/**
	 * The time is kept as a string, so its format is whatever the caller writes; nothing here
	 * parses or checks it.
	 */
	private String operateTime;
	private String operateIp;
	private String logDesc;

	public String getLogType() {
		return logType;
	}

	public void setLogType(String logType) {
		this.logType = logType;
	}

	public String getLogAction() {
		return logAction;
	}

	public void setLogAction(String logAction) {
		this.logAction = logAction;
	}

	public String getOperateUser() {
		return operateUser;
	}

	public void setOperateUser(String operateUser) {
		this.operateUser = operateUser;
	}

	public String getOperateTime() {
		return operateTime;
	}

	public void setOperateTime(String operateTime) {
		this.operateTime = operateTime;
	}

	public String getOperateIp() {
		return operateIp;
	}

	public void setOperateIp(String operateIp) {
		this.operateIp = operateIp;
	}

	public String getLogDesc() {
		return logDesc;
	}

	public void setLogDesc(String logDesc) {
		this.logDesc = logDesc;
	}
}
