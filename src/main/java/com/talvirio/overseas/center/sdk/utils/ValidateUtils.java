/*
 * Stateless checks for account form input. Each method rejects values that StringUtils.isEmpty
 * reports as empty, trims surrounding whitespace, then tests the length and/or a regex against the
 * whole trimmed string.
 */
package com.talvirio.overseas.center.sdk.utils;

import com.talvirio.common.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class ValidateUtils {

    /**
     * Accepts 6 to 16 characters drawn only from ASCII letters, digits, comma, underscore, @ and
     * dot. "ab_c@1" passes, while "abc de" fails on the space.
     */
    public static boolean checkUserName(String username) {
        if (StringUtils.isEmpty(username)) {
            return false;
        }
        username = username.trim();
        if (username.length() < 6 || username.length() > 16) {
            return false;
        }
        Pattern p = Pattern.compile("[A-Za-z0-9,_@\\.]+");
        Matcher m = p.matcher(username);
        return m.matches();
    }

    public static boolean checkPassword(String password) {
        if (StringUtils.isEmpty(password)) {
            return false;
        }
        password = password.trim();
        if (password.length() < 6 || password.length() > 30) {
            return false;
        }
        Pattern p = Pattern.compile("[A-Za-z0-9~!@#$%^*?]+");
        Matcher m = p.matcher(password);
        return m.matches();
    }

    /**
     * 验证手机号
     */
    public static boolean checkMobile(String value) {
        if (StringUtils.isEmpty(value)) {
            return false;
        }
        value = value.trim();

        try {
            // The pattern [0-9]* also matches an empty string, so this test is what rejects input
            // that trims to nothing. Any number of digits above zero passes, with no upper limit
            // and no leading +.
            if (value.length() == 0) {
                return false;
            }
            Pattern p = Pattern.compile("[0-9]*");
            Matcher m = p.matcher(value);
            return m.matches();
        } catch (PatternSyntaxException ex) {
            return false;
        }
    }

    /**
     * 验证验证码
     */
    public static boolean checkCode(String value) {
        if (StringUtils.isEmpty(value)) {
            return false;
        }
        value = value.trim();
        try {
            // Requires exactly six ASCII digits after trimming: " 012345 " passes, while "12345"
            // fails.
            if (value.length() != 6) {
                return false;
            }
            Pattern p = Pattern.compile("[0-9]*");
            Matcher m = p.matcher(value);
            return m.matches();
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * 验证邮箱
     */
    public static boolean checkEmail(String value) {
        if (StringUtils.isEmpty(value)) {
            return false;
        }
        value = value.trim();
        try {
            String check = "^[A-Za-z\\d]+([-_.][A-Za-z\\d]+)*@([A-Za-z\\d]+[-.])+[A-Za-z\\d]{2,4}$";
            Pattern regex = Pattern.compile(check);

            Matcher matcher = regex.matcher(value);
            return matcher.matches();
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * 验证中文名字
     */
    public static boolean checkName(String value) {
        if (StringUtils.isEmpty(value)) {
            return false;
        }
        value = value.trim();

        try {
            // Needs at least two characters, all in U+4E00–U+9FA5 or U+F900–U+FA2D. A single
            // character, a Latin letter or an inner space fails.
            String check = "^[\\u4E00-\\u9FA5\\uF900-\\uFA2D]{2,}+$";
            Pattern regex = Pattern.compile(check);

            Matcher matcher = regex.matcher(value);
            return matcher.matches();
        } catch (Exception ex) {
            return false;
        }
    }

}
