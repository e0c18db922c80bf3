// Stand-in for the AppsFlyer Android SDK 4.x (not the real library): nothing is sent anywhere. Every
// tracked event is kept in TRACKED_EVENTS (for tests to read) and logged with its values; the
// uninstall token is kept for getUninstallToken().
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {
    /** One tracked event with a copy of its values. */
    public record TrackedEvent(String name, Map<String, Object> values) {
    }

    /**
     * Readers must iterate inside synchronized (TRACKED_EVENTS), as Collections.synchronizedList
     * requires.
     */
    public static final List<TrackedEvent> TRACKED_EVENTS = Collections.synchronizedList(new ArrayList<>());

    private static final String TAG = "AppsFlyerLib";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private AppsFlyerConversionListener conversionListener;
    private String uninstallToken;
    private String uid;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    /**
     * Stores the listener, but only sendDeepLinkData ever calls it: onInstallConversionDataLoaded
     * never fires here, while the SDK delivers install conversion data once tracking starts.
     */
    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        conversionListener = listener;
        Log.i(TAG, "init devKey=" + devKey);
        return this;
    }

    public void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
        conversionListener = listener;
    }

    public void setImeiData(String imei) {
        Log.i(TAG, "imei=" + imei);
    }

    public void setAndroidIdData(String androidId) {
        Log.i(TAG, "androidId=" + androidId);
    }

    public void startTracking(Application application, String devKey) {
        Log.i(TAG, "startTracking " + application.getPackageName() + " devKey=" + devKey);
    }

    public void setDebugLog(boolean debug) {
        Log.i(TAG, "debugLog=" + debug);
    }

    public void setCustomerUserId(String id) {
        Log.i(TAG, "customerUserId=" + id);
    }

    public void setCurrencyCode(String currencyCode) {
        Log.i(TAG, "currencyCode=" + currencyCode);
    }

    public void setUserEmails(AppsFlyerProperties.EmailsCryptType cryptType, String... emails) {
        Log.i(TAG, "userEmails " + cryptType + ": " + Arrays.toString(emails));
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Map<String, Object> values = eventValues == null ? new HashMap<>() : new HashMap<>(eventValues);
        TRACKED_EVENTS.add(new TrackedEvent(eventName, values));
        Log.i(TAG, "trackEvent " + eventName + " " + values);
    }

    public void updateServerUninstallToken(Context context, String token) {
        uninstallToken = token;
        Log.i(TAG, "uninstallToken=" + token);
    }

    public String getUninstallToken() {
        return uninstallToken;
    }

    /** A random id, made on first use. */
    public String getAppsFlyerUID(Context context) {
        // The id lives only in this instance, so each process start gives a new one; the SDK keeps
        // its id across launches.
        if (uid == null) {
            uid = UUID.randomUUID().toString();
        }
        return uid;
    }

    /** Reports the data Uri of the activity's intent, with its query parameters, as a deep link. */
    public void sendDeepLinkData(Activity activity) {
        Uri uri = activity.getIntent() == null ? null : activity.getIntent().getData();
        if (uri == null || conversionListener == null) {
            Log.i(TAG, "sendDeepLinkData: no deep link");
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put("link", uri.toString());
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                data.put(name, uri.getQueryParameter(name));
            }
        }
        conversionListener.onAppOpenAttribution(data);
    }
}
