/*
 * Static entry point that forwards every call unchanged: file checks go to FileUtil, and settings
 * calls without a file name go to SharedPrefUtil, which fixes the file to "xianyugame_data" and
 * the version to 1. Calls taking preName and version go straight to SharePrefGet for reads and
 * SharePrefSet for writes. Values are stored as strings next to one file-wide "id" entry holding
 * the version of the last write, and a read returns the stored value only when that id equals its
 * version.
 */
package com.talvirio.common;

import android.content.Context;

import com.talvirio.common.sp.SharePrefGet;
import com.talvirio.common.sp.SharePrefSet;
import com.talvirio.common.sp.SharedPrefUtil;

/**
 * 工具类总入口
 */
public class Ut {
    public static boolean isFileExist(String dataPath) {
        // Logger reads this once in a static field initialiser to decide whether its debug output
        // is on, so creating or deleting the marker file has no effect until the process restarts.
        return FileUtil.isFileExist(dataPath);
    }

    /**
     * 得到系统内置sdcard目录
     *
     * @return
     */
    public static String getExStoragePath() {
        return FileUtil.getExStoragePath();
    }

    /**
     * 存入 int 到 配置文件
     */
    public static void setIntParam(Context context, String nodeName, int nodeValue) {
        // The int becomes its string form, e.g. 42 is stored as "42"; a null context writes
        // nothing, and any exception from the store is swallowed, so the caller gets no failure
        // signal.
        SharedPrefUtil.setIntParam(context, nodeName, nodeValue);
    }

    /**
     * 存入 double 到 配置文件
     *
     */
    public static void setDoubleParam(Context context, String nodeName, double nodeValue) {
        SharedPrefUtil.setDoubleParam(context, nodeName, nodeValue);
    }

    /**
     * 存入 String 到 配置文件
     */
    public static void setStringParam(Context context, String nodeName, String nodeValue) {
        // A null nodeValue is dropped without writing, and storing the string "--" is the same as
        // clearing the node, because reads map "--" to the default.
        SharedPrefUtil.setStringParam(context, nodeName, nodeValue);
    }

    /**
     * 存入 boolean 到 配置文件
     */
    public static void setBoolParam(Context context, String nodeName, boolean nodeValue) {
        SharedPrefUtil.setBoolParam(context, nodeName, nodeValue);
    }

    /**
     * 存入 float 到 配置文件
     *
     */
    public static void setFloatParam(Context context, String nodeName, float nodeValue) {
        SharedPrefUtil.setFloatParam(context, nodeName, nodeValue);
    }

    /**
     * 存入 Long 到 配置文件
     */
    public static void setLongParam(Context context, String nodeName, long nodeValue) {
        SharedPrefUtil.setLongParam(context, nodeName, nodeValue);
    }

    /**
     * 获取上次存入的 int，失败时返回默认值
     */
    public static int getIntParam(Context context, String nodeName, int defaultValue) {
        // Gives defaultValue when the node is missing or cleared, when it does not parse as an int
        // (e.g. "3.5" written by setDoubleParam), or when the file's id is not "1".
        return SharedPrefUtil.getIntParam(context, nodeName, defaultValue);
    }

    /**
     * 获取上次存入的 long，失败时返回默认值
     *
     */
    public static long getLongParam(Context context, String nodeName, long defaultValue) {
        return SharedPrefUtil.getLongParam(context, nodeName, defaultValue);
    }

    /**
     * 获取上次存入的 float，失败时返回默认值
     *
     */
    public static float getFloatParam(Context context, String nodeName, float defaultValue) {
        return SharedPrefUtil.getFloatParam(context, nodeName, defaultValue);
    }

    /**
     * 获取上次存入的 Double，失败时返回默认值
     *
     */
    public static double getDoubleParam(Context context, String nodeName, double defaultValue) {
        return SharedPrefUtil.getDoubleParam(context, nodeName, defaultValue);
    }

    /**
     * 获取上次存入的 Bool，失败时返回默认值
     *
     */
    public static boolean getBoolParam(Context context, String nodeName, boolean defaultValue) {
        return SharedPrefUtil.getBoolParam(context, nodeName, defaultValue);
    }

    /**
     * 获取上次存入的 String，失败时返回默认值
     *
     */
    public static String getStringParam(Context context, String nodeName, String defaultValue) {
        return SharedPrefUtil.getStringParam(context, nodeName, defaultValue);
    }

    /**
     * 通过preName配置文件名称,取得整形等系列值
     * 
     * @param context
     * @param preName
     * @param nodeName
     * @return
     */
    public static int getIntParam(Context context, String preName, String nodeName,
            int defaultValue, int version) {
        // A read sees a value only if the file's last write used the same version: after
        // setIntParam(ctx, "cfg", "a", 5, 1) and then setIntParam(ctx, "cfg", "b", 7, 2), reading
        // "a" with version 1 gives the default because the id is now "2", while reading "b" with
        // version 2 gives 7.
        return SharePrefGet.getIntParam(context, preName, nodeName, defaultValue, version);
    }

    public static long getLongParam(Context context, String preName, String nodeName,
            long defaultValue, int version) {
        return SharePrefGet.getLongParam(context, preName, nodeName, defaultValue, version);
    }

    public static char getCharParam(Context context, String preName, String nodeName,
            char defaultValue, int version) {
        // Only the first character of the stored string is returned.
        return SharePrefGet.getCharParam(context, preName, nodeName, defaultValue, version);
    }

    public static float getFloatParam(Context context, String preName, String nodeName,
            float defaultValue, int version) {
        return SharePrefGet.getFloatParam(context, preName, nodeName, defaultValue, version);
    }

    public static double getDoubleParam(Context context, String preName, String nodeName,
            double defaultValue, int version) {
        return SharePrefGet.getDoubleParam(context, preName, nodeName, defaultValue, version);
    }

    public static boolean getBoolParam(Context context, String preName, String nodeName,
            boolean defaultValue, int version) {
        return SharePrefGet.getBoolParam(context, preName, nodeName, defaultValue, version);
    }

    public static String getStringParam(Context context, String preName, String nodeName,
            String defaultValue, int version) {
        return SharePrefGet.getStringParam(context, preName, nodeName, defaultValue, version);
    }

    /**
     * 通过preName配置文件名称设置
     */
    public static void setIntParam(Context context, String preName, String nodeName, int nodeValue,
            int version) {
        // Each write also sets the file-wide id to this version, so using "xianyugame_data" here
        // with any version other than 1 hides every value written through the two-argument
        // setters.
        SharePrefSet.setIntParam(context, preName, nodeName, nodeValue, version);
    }

    public static void setDoubleParam(Context context, String preName, String nodeName,
            double nodeValue, int version) {
        SharePrefSet.setDoubleParam(context, preName, nodeName, nodeValue, version);
    }

    public static void setStringParam(Context context, String preName, String nodeName,
            String nodeValue, int version) {
        SharePrefSet.setStringParam(context, preName, nodeName, nodeValue, version);
    }

    public static void setBoolParam(Context context, String preName, String nodeName,
            boolean nodeValue, int version) {
        SharePrefSet.setBoolParam(context, preName, nodeName, nodeValue, version);
    }

    public static void setFloatParam(Context context, String preName, String nodeName,
            float nodeValue, int version) {
        SharePrefSet.setFloatParam(context, preName, nodeName, nodeValue, version);
    }

    public static void setCharParam(Context context, String preName, String nodeName, char nodeValue,
            int version) {
        SharePrefSet.setCharParam(context, preName, nodeName, nodeValue, version);
    }

    public static void setLongParam(Context context, String preName, String nodeName, long nodeValue,
            int version) {
        SharePrefSet.setLongParam(context, preName, nodeName, nodeValue, version);
    }

    /**
     * 清除sp节点的值
     * 
     * @param context
     * @param preName
     * @param nodeName
     */
    public static void clearNode(Context context, String preName, String nodeName, int version) {
        // Stores the marker "--" instead of removing the key, and also sets the id to version;
        // later reads of this node return their default.
        SharePrefSet.clearNode(context, preName, nodeName, version);
    }
}
