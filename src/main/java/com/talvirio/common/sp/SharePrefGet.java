/*
 * Reads one typed value from a named preferences file: each getter fetches the raw string through
 * getParam, parses it into its type, and falls back to defaultValue. The fallback applies when the
 * string is null (missing, cleared or version mismatch) or when parsing throws.
 */
package com.talvirio.common.sp;

import android.content.Context;
import android.text.TextUtils;

/**
 * SharePreference的读取类
 */
public class SharePrefGet {
	public static int getIntParam(Context context, String preName,
			String nodeName, int defaultValue, int version) {
		int rlt = defaultValue;
		try {
			String tem = getParam(context, preName, nodeName, version);
			if (tem != null) {
				// Integer.parseInt rejects "3.0" and "99999999999", so such stored values give
				// defaultValue.
				rlt = Integer.parseInt(tem);
			}
		} catch (Exception e) {
			rlt = defaultValue;
		}
		return rlt;
	}

	public static long getLongParam(Context context, String preName,
			String nodeName, long defaultValue, int version) {
		long rlt = defaultValue;
		try {
			String tem = getParam(context, preName, nodeName, version);
			if (tem != null) {
				rlt = Long.parseLong(tem);
			}
		} catch (NumberFormatException e) {
			rlt = defaultValue;
		} catch (Exception e) {
			rlt = defaultValue;
		}
		return rlt;
	}

	public static char getCharParam(Context context, String preName,
			String nodeName, char defaultValue, int version) {
		char rlt = defaultValue;
		try {
			String tem = getParam(context, preName, nodeName, version);
			if (tem != null) {
				// An empty stored string makes charAt throw, which is caught below and gives
				// defaultValue.
				rlt = tem.charAt(0);
			}
		} catch (Exception e) {
			rlt = defaultValue;
		}
		return rlt;
	}

	public static float getFloatParam(Context context, String preName,
			String nodeName, float defaultValue, int version) {
		float rlt = defaultValue;
		try {
			String tem = getParam(context, preName, nodeName, version);
			if (tem != null) {
				rlt = Float.parseFloat(tem);
			}
		} catch (NumberFormatException e) {
			rlt = defaultValue;
		} catch (Exception e) {
			rlt = defaultValue;
		}
		return rlt;
	}

	public static double getDoubleParam(Context context, String preName,
			String nodeName, double defaultValue, int version) {
		double rlt = defaultValue;
		try {
			String tem = getParam(context, preName, nodeName, version);
			if (tem != null) {
				rlt = Double.parseDouble(tem);
			}
		} catch (NumberFormatException e) {
			rlt = defaultValue;
		} catch (Exception e) {
			rlt = defaultValue;
		}
		return rlt;
	}

	public static boolean getBoolParam(Context context, String preName,
			String nodeName, boolean defaultValue, int version) {
		boolean rlt = defaultValue;
		try {
			String tem = getParam(context, preName, nodeName, version);
			if (tem != null) {
				// Matching is exact and case-sensitive: "1" and "true" give true, while "True",
				// "0" or any other present string give false.
				if ("true".equals(tem) || "1".equals(tem)) {
					rlt = true;
				} else {
					rlt = false;
				}
			}
		} catch (Exception e) {
			rlt = defaultValue;
		}
		return rlt;
	}

	public static String getStringParam(Context context, String preName,
			String nodeName, String defaultValue, int version) {
		try {
			String rlt = getParam(context, preName, nodeName, version);
			if (rlt == null) {
				rlt = defaultValue;
			}
			return rlt;
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/**
	 * Synchronized on the SharePrefGet class, so reads through this class run one at a time;
	 * TextUtils.isEmpty treats null and "" alike, so either name yields null and thus the caller's
	 * default.
	 */
	private static synchronized String getParam(Context context,
			String preName, String nodeName, int version) {
		String rlt = null;
		if ((context != null) && !TextUtils.isEmpty(preName)
				&& !TextUtils.isEmpty(nodeName)) {
			rlt = SharePrefTool.getString(context, preName, nodeName, version);
		}
		return rlt;
	}
}
