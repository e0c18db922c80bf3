package com.talvirio.common.sp;

import android.content.Context;

/**
 * 配置文件的操作单位
 */
public class SharedPrefUtil {
	/**
	 * Every node from this class lives in this one preferences file, written and read with version
	 * 1. Writing to the same file through the preName overloads with another version makes these
	 * nodes read as their defaults. A later version 1 write restores the id.
	 */
	private static final String ecgId = "xianyugame_data"; 

	/**
	 * 存入 int 到 配置文件
	 * 
	 * @param activity
	 * @param nodeName
	 * @param nodeValue
	 */
	public static void setIntParam(Context activity, String nodeName,
			int nodeValue) {
		// Stored as decimal text, which getLongParam can also parse.
		SharePrefSet.setIntParam(activity, ecgId, nodeName, nodeValue, 1);
	}

	/**
	 * 存入 double 到 配置文件
	 * 
	 * @param activity
	 * @param nodeName
	 * @param nodeValue
	 */
	public static void setDoubleParam(Context activity, String nodeName,
			double nodeValue) {
		// Stored as text such as "2.0", which getIntParam and getLongParam cannot parse, so they
		// return their defaults. Read it with getDoubleParam or getFloatParam.
		SharePrefSet.setDoubleParam(activity, ecgId, nodeName, nodeValue, 1);
	}

	/**
	 * 存入 String 到 配置文件
	 * 
	 * @param activity
	 * @param nodeName
	 * @param nodeValue
	 */
	public static void setStringParam(Context activity, String nodeName,
			String nodeValue) {
		SharePrefSet.setStringParam(activity, ecgId, nodeName, nodeValue, 1);
	}

	/**
	 * 存入 boolean 到 配置文件
	 * 
	 * @param activity
	 * @param nodeName
	 * @param nodeValue
	 */
	public static void setBoolParam(Context activity, String nodeName,
			boolean nodeValue) {
		SharePrefSet.setBoolParam(activity, ecgId, nodeName, nodeValue, 1);
	}

	/**
	 * 存入 float 到 配置文件
	 * 
	 * @param activity
	 * @param nodeName
	 * @param nodeValue
	 */
	public static void setFloatParam(Context activity, String nodeName,
			float nodeValue) {
		SharePrefSet.setFloatParam(activity, ecgId, nodeName, nodeValue, 1);
	}

	/**
	 * 存入 Long 到 配置文件
	 * 
	 * @param activity
	 * @param nodeName
	 * @param nodeValue
	 */
	public static void setLongParam(Context activity, String nodeName,
			long nodeValue) {
		SharePrefSet.setLongParam(activity, ecgId, nodeName, nodeValue, 1);
	}

	/**
	 * 获取上次存入的 int，失败时返回默认值
	 * 
	 * @param activity
	 * @param nodeName
	 * @return
	 */
	public static int getIntParam(Context activity, String nodeName,
			int defaultValue) {
		return SharePrefGet.getIntParam(activity, ecgId, nodeName,
				defaultValue, 1);
	}

	/**
	 * 获取上次存入的 long，失败时返回默认值
	 * 
	 * @param activity
	 * @param nodeName
	 * @return
	 */
	public static long getLongParam(Context activity, String nodeName,
			long defaultValue) {
		return SharePrefGet.getLongParam(activity, ecgId, nodeName,
				defaultValue, 1);
	}

	/**
	 * 获取上次存入的 float，失败时返回默认值
	 * 
	 * @param activity
	 * @param nodeName
	 * @return
	 */
	public static float getFloatParam(Context activity, String nodeName,
			float defaultValue) {
		return SharePrefGet.getFloatParam(activity, ecgId, nodeName,
				defaultValue, 1);
	}

	/**
	 * 获取上次存入的 Double，失败时返回默认值
	 * 
	 * @param activity
	 * @param nodeName
	 * @return
	 */
	public static double getDoubleParam(Context activity, String nodeName,
			double defaultValue) {
		return SharePrefGet.getDoubleParam(activity, ecgId, nodeName,
				defaultValue, 1);
	}

	/**
	 * 获取上次存入的 Bool，失败时返回默认值
	 * 
	 * @param activity
	 * @param nodeName
	 * @return
	 */
	public static boolean getBoolParam(Context activity, String nodeName,
			boolean defaultValue) {
		// True only for stored text "true" or "1", so a node written by setIntParam with value 1
		// also reads as true.
		return SharePrefGet.getBoolParam(activity, ecgId, nodeName,
				defaultValue, 1);
	}

	/**
	 * 获取上次存入的 String，失败时返回默认值
	 * 
	 * @param activity
	 * @param nodeName
	 * @return
	 */
	public static String getStringParam(Context activity, String nodeName,
			String defaultValue) {
		// Returns defaultValue when the node was cleared with the "--" marker.
		return SharePrefGet.getStringParam(activity, ecgId, nodeName,
				defaultValue, 1);
	}
}
