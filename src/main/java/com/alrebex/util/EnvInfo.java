/*
 * Process-wide key/value store reached through a lazily created singleton; getInstance and addInfo
 * are synchronized, getValue is not.
 */
package com.alrebex.util;

import java.util.HashMap;

public class EnvInfo {
	/**
	 * 系统参数
	 */
	private static EnvInfo instance;
	private HashMap hmInfo = null;
	/**
	 * Public, so separate instances with their own maps can exist beside the singleton.
	 */
	public EnvInfo(){
		hmInfo = new HashMap();
	}
	public static synchronized EnvInfo getInstance(){
		if(instance == null){
			instance = new EnvInfo();
		}
		return instance;
	}
	public synchronized void addInfo(String key,Object value){
		hmInfo.put(key, value);
	}
	public Object getValue(String key){
		return hmInfo.get(key);
	}
	public static void main(String[] args) {
		EnvInfo.getInstance().addInfo("1","1111111");
		EnvInfo.getInstance().addInfo("2","222");
		EnvInfo.getInstance().addInfo("3","333");
		System.out.println((String)EnvInfo.getInstance().getValue("2"));
	}
}
