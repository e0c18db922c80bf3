package com.talvirio.common;

import android.os.Environment;

import java.io.File;

/**
 * 文件工具。Runs during Logger's class initialisation, so it must never call Logger.
 */
public class FileUtil {

    public static boolean isFileExist(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        try {
            return new File(path).exists();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 得到系统内置sdcard目录; "" when it cannot be determined.
     */
    public static String getExStoragePath() {
        try {
            File dir = Environment.getExternalStorageDirectory();
            return dir == null ? "" : dir.getAbsolutePath();
        } catch (Exception e) {
            return "";
        }
    }
}
