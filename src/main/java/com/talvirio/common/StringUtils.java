package com.talvirio.common;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * Null-safe: null and "" are empty. No trimming, so " " is not empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
