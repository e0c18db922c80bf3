/*
 * Converts each typed value to a string with String.valueOf and passes it to setParam. setParam
 * checks the arguments, turns the version into text and swallows any exception from
 * SharePrefTool.putNodeToPre, so callers get no signal that a write failed or was skipped.
 */
package com.talvirio.common.sp;

import android.content.Context;

import com.talvirio.common.StringUtils;

/**
 * SharePreference的写入类
 */
public class SharePrefSet {

	public static void setIntParam(Context context, String preName,
			String nodeName, int nodeValue, int version) {
		String value = String.valueOf(nodeValue);
		setParam(context, preName, nodeName, value, version);
	}

	public static void setDoubleParam(Context context, String preName,
			String nodeName, double nodeValue, int version) {
		// Large doubles use exponent form, e.g. 1e10 is stored as "1.0E10", which
		// Double.parseDouble reads back.
		String value = String.valueOf(nodeValue);
		setParam(context, preName, nodeName, value, version);
	}

	public static void setStringParam(Context context, String preName,
			String nodeName, String nodeValue, int version) {
		setParam(context, preName, nodeName, nodeValue, version);
	}

	public static void setBoolParam(Context context, String preName,
			String nodeName, boolean nodeValue, int version) {
		String value = String.valueOf(nodeValue);
		setParam(context, preName, nodeName, value, version);
	}

	public static void setFloatParam(Context context, String preName,
			String nodeName, float nodeValue, int version) {
		String value = String.valueOf(nodeValue);
		setParam(context, preName, nodeName, value, version);
	}

	public static void setCharParam(Context context, String preName,
			String nodeName, char nodeValue, int version) {
		String value = String.valueOf(nodeValue);
		setParam(context, preName, nodeName, value, version);
	}

	public static void setLongParam(Context context, String preName,
			String nodeName, long nodeValue, int version) {
		String value = String.valueOf(nodeValue);
		setParam(context, preName, nodeName, value, version);
	}

	public static void clearNode(Context context, String preName,
			String nodeName, int version) {
		// This is the same "--" string that SharePrefTool.getString turns into null.
		setParam(context, preName, nodeName, "--", version);
	}

	private static synchronized void setParam(Context context, String preName,
			String nodeName, String nodeValue, int version) {
		// A null context or nodeValue, or a name rejected by StringUtils.isEmpty, skips the write,
		// so the node keeps its old value.
		if ((context != null) && !StringUtils.isEmpty(preName)
				&& !StringUtils.isEmpty(nodeName) && (nodeValue != null)) {
			try {
				// The int version is written as text, e.g. 3 becomes "3", which getString later
				// parses back.
				SharePrefTool.putNodeToPre(context, preName, nodeName,
						nodeValue, "" + version);
			} catch (Exception e) {
			}
		}
	}
}
