// Stand-in for the Facebook Android SDK (not the real library): settings are only logged.
package com.facebook;

import android.util.Log;

public final class FacebookSdk {
    private static final String TAG = "FacebookSdk";

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        Log.i(TAG, "autoLogAppEventsEnabled=" + enabled);
    }

    public static void setIsDebugEnabled(boolean enabled) {
        Log.i(TAG, "debugEnabled=" + enabled);
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        Log.i(TAG, "addLoggingBehavior " + behavior);
    }
}
