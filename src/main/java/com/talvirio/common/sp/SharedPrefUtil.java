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
	private static final String PREF_FILE_NAME = "xianyugame_data"; 

	/**
	 * 存入 int 到 配置文件
	 * 
	 * @param context
	 * @param nodeName
	 * @param nodeValue
	 */
	public static void setIntParam(Context context, String nodeName,
			int nodeValue) {
		// Stored as decimal text, which getLongParam can also parse.
		SharePrefSet.setIntParam(context, PREF_FILE_NAME, nodeName, nodeValue, 1);
	}

	/**
	 * 存入 double 到 配置文件
	 * 
	 * @param context
	 * @param nodeName
	 * @param nodeValue
	 */
	public static void setDoubleParam(Context context, String nodeName,
			double nodeValue) {
		// Stored as text such as "2.0", which getIntParam and getLongParam cannot parse, so they
		// return their defaults. Read it with getDoubleParam or getFloatParam.
		SharePrefSet.setDoubleParam(context, PREF_FILE_NAME, nodeName, nodeValue, 1);
	}

	/**
	 * 存入 String 到 配置文件
	 * 
	 * @param context
	 * @param nodeName
	 * @param nodeValue
	 */
	public static void setStringParam(Context context, String nodeName,
			String nodeValue) {
		SharePrefSet.setStringParam(context, PREF_FILE_NAME, nodeName, nodeValue, 1);
	}

	/**
	 * 存入 boolean 到 配置文件
	 * 
	 * @param context
	 * @param nodeName
	 * @param nodeValue
	 */
	public static void setBoolParam(Context context, String nodeName,
			boolean nodeValue) {
		SharePrefSet.setBoolParam(context, PREF_FILE_NAME, nodeName, nodeValue, 1);
	}

	/**
	 * 存入 float 到 配置文件
	 * 
	 * @param context
	 * @param nodeName
	 * @param nodeValue
	 */
	public static void setFloatParam(Context context, String nodeName,
			float nodeValue) {
		SharePrefSet.setFloatParam(context, PREF_FILE_NAME, nodeName, nodeValue, 1);
	}

	/**
	 * 存入 Long 到 配置文件
	 * 
	 * @param context
	 * @param nodeName
	 * @param nodeValue
	 */
	public static void setLongParam(Context context, String nodeName,
			long nodeValue) {
		SharePrefSet.setLongParam(context, PREF_FILE_NAME, nodeName, nodeValue, 1);
	}

	/**
	 * 获取上次存入的 int，失败时返回默认值
	 * 
	 * @param context
	 * @param nodeName
	 * @return
	 */
	public static int getIntParam(Context context, String nodeName,
			int defaultValue) {
		return SharePrefGet.getIntParam(context, PREF_FILE_NAME, nodeName,
				defaultValue, 1);
	}

	/**
	 * 获取上次存入的 long，失败时返回默认值
	 * 
	 * @param context
	 * @param nodeName
	 * @return
	 */
	public static long getLongParam(Context context, String nodeName,
			long defaultValue) {
		return SharePrefGet.getLongParam(context, PREF_FILE_NAME, nodeName,
				defaultValue, 1);
	}

	/**
	 * 获取上次存入的 float，失败时返回默认值
	 * 
	 * @param context
	 * @param nodeName
	 * @return
	 */
	public static float getFloatParam(Context context, String nodeName,
			float defaultValue) {
		return SharePrefGet.getFloatParam(context, PREF_FILE_NAME, nodeName,
				defaultValue, 1);
	}

	/**
	 * 获取上次存入的 Double，失败时返回默认值
	 * 
	 * @param context
	 * @param nodeName
	 * @return
	 */
	public static double getDoubleParam(Context context, String nodeName,
			double defaultValue) {
		return SharePrefGet.getDoubleParam(context, PREF_FILE_NAME, nodeName,
				defaultValue, 1);
	}

	/**
	 * 获取上次存入的 Bool，失败时返回默认值
	 * 
	 * @param context
	 * @param nodeName
	 * @return
	 */
	public static boolean getBoolParam(Context context, String nodeName,
			boolean defaultValue) {
		// True only for stored text "true" or "1", so a node written by setIntParam with value 1
		// also reads as true.
		return SharePrefGet.getBoolParam(context, PREF_FILE_NAME, nodeName,
				defaultValue, 1);
	}

	/**
	 * 获取上次存入的 String，失败时返回默认值
	 * 
	 * @param context
	 * @param nodeName
	 * @return
	 */
	public static String getStringParam(Context context, String nodeName,
			String defaultValue) {
		// Returns defaultValue when the node was cleared with the "--" marker.
		return SharePrefGet.getStringParam(context, PREF_FILE_NAME, nodeName,
				defaultValue, 1);
	}
}
