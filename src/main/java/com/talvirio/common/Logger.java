package com.talvirio.common;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Debug output switch: every method here logs only when the marker file existed when the class
 * loaded; otherwise every call does nothing.
 */
public class Logger {
    public static String customTagPrefix = "Code";
    private static final String TAG = "xianyusdk";
    private static final String TAGTEST = "xianyusdk";
    private static final String TAGMSG = " xianyu ";

    /**
     * Must stay declared above IS_OPEN_DEBUG. Static fields initialise in order, and isOpenDebug
     * reads this path.
     */
    private static final String DEBUG_FILE_CONFIG_PATH =
            Ut.getExStoragePath() + File.separator + "banana.ab";
    /**
     * Checked once, at class load. Creating or deleting the file later has no effect until the
     * process restarts.
     */
    private static final boolean IS_OPEN_DEBUG = isOpenDebug();

    private static final int TAG_LOG = 65532;

    private static boolean isOpenDebug() {
        return Ut.isFileExist(DEBUG_FILE_CONFIG_PATH);
    }

    /**
     * Send a {@link android.util.Log#INFO} log message.
     * 
     * @param msg The message you would like logged.
     */
    public static void i(String msg) {
        if (IS_OPEN_DEBUG) {
            Log.i(TAG, "---------->" + msg);
        }
    }

    /**
     * Send a {@link android.util.Log#DEBUG} log message.
     * 
     * @param msg The message you would like logged.
     */
    public static void d(String msg) {
        if (IS_OPEN_DEBUG) {
            Log.d(TAG, msg);
        }
    }

    /**
     * Send an {@link android.util.Log#ERROR} log message.
     * 
     * @param msg The message you would like logged.
     */
    public static void e(String msg) {
        if (IS_OPEN_DEBUG) {
            Log.e(TAG, msg);
        }
    }

    /**
     * Send an {@link android.util.Log#ERROR} log message with the given tag.
     * 
     * @param tag The tag.
     * @param msg The message you would like logged.
     */
    public static void e(String tag, String msg) {
        if (IS_OPEN_DEBUG) {
            Log.e(tag, msg);
        }
    }

    /**
     * Log a message tagged with the caller's position; ref selects the level
     * (1 info, 2 warn, 3 debug, 4 error, 5 verbose).
     * 
     * @param msg The message you would like logged.
     */
    public static void setTesting(int ref, String msg) {
        // The caller lookup runs for every level, but only levels 2, 4 and 5 put it in the output.
        // Any other ref logs nothing.
        if (IS_OPEN_DEBUG) {
            StackTraceElement caller = getCallerStackTraceElement();
            String tag = generateTag(caller);
            switch (ref) {
                case 1:
                    Log.i(TAGTEST, TAGMSG + msg);
                    break;

                case 2:
                    Log.w(TAGTEST, tag + TAGMSG + "  " + msg);
                    break;

                case 3:
                    Log.d(TAGTEST, TAGMSG + msg);
                    break;

                case 4:
                    Log.e(TAGTEST, "----------------error log start-----------------------");
                    Log.e(TAGTEST, "- " + tag + TAGMSG + " " + msg);
                    Log.e(TAGTEST, "----------------error log end-----------------------");
                    break;

                case 5:
                    Log.v(TAGTEST, tag + TAGMSG + "\n " + msg);
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * Index 4 assumes setTesting calls this method directly. Adding a wrapper in between, or
     * calling this from elsewhere, reports the wrong frame.
     */
    private static StackTraceElement getCallerStackTraceElement() {
        return Thread.currentThread().getStackTrace()[4];
    }

    /**
     * For caller com.foo.Bar.run at line 12 this builds "Code:Bar.run(Line:12)". A class name
     * without a dot is kept whole, because lastIndexOf gives -1. The prefix is left off when
     * customTagPrefix is null or empty.
     */
    private static String generateTag(StackTraceElement caller) {
        String tag = "%s.%s(Line:%d)";
        String callerClazzName = caller.getClassName();
        callerClazzName = callerClazzName.substring(callerClazzName.lastIndexOf(".") + 1);
        tag = String.format(tag, callerClazzName, caller.getMethodName(), caller.getLineNumber());
        if (!TextUtils.isEmpty(customTagPrefix)) {
            tag = customTagPrefix + ":" + tag;
        }
        return tag;
    }

    // *******************************************************打印钥匙

    public static void getkey(Application context) {
        // Logs a Base64 "SHA" digest of each signing certificate of this package, one line per
        // signature. Lookup failures are printed and swallowed.
        if (IS_OPEN_DEBUG) {
            try {
                String packageName = context.getApplicationContext().getPackageName();
                PackageInfo info = context.getPackageManager().getPackageInfo(
                        packageName, PackageManager.GET_SIGNATURES);
                Signature[] signs = info.signatures;
                for (Signature sign : signs) {
                    MessageDigest md = MessageDigest.getInstance("SHA");
                    md.update(sign.toByteArray());
                    String key = Base64.encode(md.digest());
                    Logger.d("-密匙散列- : " + key);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
    }
}
