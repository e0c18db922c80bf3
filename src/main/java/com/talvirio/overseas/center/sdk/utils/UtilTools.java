/*
 * Collects static helpers for request signing, device identifiers, tracking the SDK's open
 * activities, and a per-account login cache. Signing sorts the request parameters and hashes them
 * with the app key from DataCenter. The account cache keeps a JSON list of account names, newest
 * first, plus a token and an xyid under per-account keys in the Consts.Cache.CONFIG preferences of
 * the Application held by AllocationCenter, so those methods need that application set first.
 * Activities are registered through weak references, so a destroyed activity can still be
 * collected.
 */
package com.talvirio.overseas.center.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.talvirio.common.Logger;
import com.talvirio.common.StringUtils;
import com.talvirio.common.Ut;
import com.talvirio.overseas.center.sdk.AllocationCenter;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.common.Consts;

import org.json.JSONArray;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * 通用工具：请求签名、设备信息、SDK 页面登记、本地账号缓存。
 * Nothing here throws; the cache lives in the Consts.Cache.CONFIG preferences of the Application.
 */
public class UtilTools {

    // version id of the Consts.Cache.CONFIG file (see SharePrefTool)
    private static final int CACHE_VERSION = 1;

    // SDK activities that closeAllActivity finishes
    private static final List<WeakReference<Activity>> sActivities = new ArrayList<>();

    /**
     * MD5 (lower-case hex) of "k1=v1&k2=v2...&kn=vn" + appKey, keys sorted, the "sign" key left
     * out, a null value taken as "".
     */
    public static String getParamsSign(Map<String, String> params) {
        // For {b=2, a=1, sign=x} the hashed text is "a=1&b=2" followed by the app key; the TreeMap
        // copy fixes the order, and values are not URL-encoded.
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
                // Skipping the signature key makes a map that already carries a sign hash the same
                // as one without it.
                if (Consts.XIANYU_API_SIGN.equals(entry.getKey())) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
            }
        }
        String appKey = DataCenter.getInstance().getAppKey();
        // The key is appended directly after the last value, with no separator.
        sb.append(appKey == null ? "" : appKey);
        return md5(sb.toString());
    }

    private static String md5(String text) {
        try {
            // Any failure gives an empty string, which callers receive as an ordinary value.
            return SDKTools.encodeHexStr(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Kept under Consts.Cache.UDID once made: the ANDROID_ID, or a random UUID without one.
     */
    public static String getUDID(Context context) {
        // The cached value comes first, so the id stays the same across calls even when it had to
        // be random.
        String udid = Ut.getStringParam(context, Consts.Cache.CONFIG, Consts.Cache.UDID, "", CACHE_VERSION);
        if (StringUtils.isEmpty(udid)) {
            try {
                udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                udid = null;
            }
            if (StringUtils.isEmpty(udid)) {
                // 32 hex characters once the dashes are removed.
                udid = UUID.randomUUID().toString().replace("-", "");
            }
            // Saved once generated, so later calls return this stored value.
            Ut.setStringParam(context, Consts.Cache.CONFIG, Consts.Cache.UDID, udid, CACHE_VERSION);
        }
        return udid;
    }

    /**
     * Null without READ_PHONE_STATE or when the system refuses (API 29+ for normal apps).
     */
    @SuppressWarnings("deprecation")
    public static String getIMEI(Context context) {
        try {
            // Checked first because getDeviceId throws SecurityException without the permission;
            // the Throwable catch covers systems that refuse even with it.
            if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getDeviceId();
        } catch (Throwable e) {
            Logger.e("getIMEI: " + e);
            return null;
        }
    }

    public static boolean existSDCard() {
        // True only when external storage is mounted read-write; MEDIA_MOUNTED_READ_ONLY counts as
        // false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** SDK activities call this in onCreate. */
    public static void addActivity(Activity activity) {
        synchronized (sActivities) {
            // Walking backwards lets remove(i) run without skipping entries; cleared and destroyed
            // references are pruned, and an earlier entry for the same activity is dropped so it
            // is listed only once.
            for (int i = sActivities.size() - 1; i >= 0; i--) {
                Activity a = sActivities.get(i).get();
                if (a == null || a == activity || a.isDestroyed()) {
                    sActivities.remove(i);
                }
            }
            sActivities.add(new WeakReference<>(activity));
        }
    }

    public static void closeAllActivity() {
        // Open activities are copied out so finish runs outside the lock, and the list is emptied
        // before any finish is called.
        List<Activity> open = new ArrayList<>();
        synchronized (sActivities) {
            for (WeakReference<Activity> ref : sActivities) {
                Activity a = ref.get();
                // Activities already finishing or destroyed are skipped so finish is not called on
                // them again.
                if (a != null && !a.isFinishing() && !a.isDestroyed()) {
                    open.add(a);
                }
            }
            sActivities.clear();
        }
        for (Activity a : open) {
            Logger.d("closeAllActivity: " + a.getClass().getSimpleName());
            a.finish();
        }
    }

    // ---------------- 账号缓存 ----------------

    private static Application app() {
        return AllocationCenter.getInstance().getApplication();
    }

    /**
     * Saved accounts, newest first. Never null; the list is the caller's own copy.
     */
    public static List<String> getAccountList() {
        List<String> list = new ArrayList<>();
        // Read fresh from storage on every call, so each caller gets a new list it may change.
        String json = Ut.getStringParam(app(), Consts.Cache.CONFIG, Consts.Cache.ACCOUNT_LIST, "", CACHE_VERSION);
        if (!StringUtils.isEmpty(json)) {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    String account = array.optString(i);
                    // Empty entries and repeats are dropped, which also cleans a stored list that
                    // holds duplicates.
                    if (!StringUtils.isEmpty(account) && !list.contains(account)) {
                        list.add(account);
                    }
                }
            } catch (Exception e) {
                Logger.e("account list unreadable: " + e);
            }
        }
        return list;
    }

    private static void saveAccountList(List<String> list) {
        // The whole list is rewritten on each save.
        Ut.setStringParam(app(), Consts.Cache.CONFIG, Consts.Cache.ACCOUNT_LIST, new JSONArray(list).toString(), CACHE_VERSION);
    }

    /** 添加账号到缓存，已存在则移到最前 */
    public static void updateAccountList(String account) {
        if (StringUtils.isEmpty(account)) {
            return;
        }
        List<String> list = getAccountList();
        // Removing and then inserting at 0 moves an existing account to the front; e.g. [b, a]
        // updated with a gives [a, b].
        list.remove(account);
        list.add(0, account);
        saveAccountList(list);
    }

    public static void removeAccountFromAccountList(String account) {
        List<String> list = getAccountList();
        // Writes only when the account was actually present.
        if (list.remove(account)) {
            saveAccountList(list);
        }
    }

    public static String getTokenByAccount(String account) {
        if (StringUtils.isEmpty(account)) {
            return "";
        }
        // The key is Consts.Cache.TOKEN_NAME formatted with the account, so each account has its
        // own entry; empty when nothing is saved.
        return Ut.getStringParam(app(), Consts.Cache.CONFIG, String.format(Consts.Cache.TOKEN_NAME, account), "", CACHE_VERSION);
    }

    public static String getXyidByAccount(String account) {
        if (StringUtils.isEmpty(account)) {
            return "";
        }
        return Ut.getStringParam(app(), Consts.Cache.CONFIG, String.format(Consts.Cache.XYID_NAME, account), "", CACHE_VERSION);
    }

    /** Empty strings overwrite what was saved. */
    public static void saveUserTokenAndXyid(String account, String token, String xyid) {
        if (StringUtils.isEmpty(account)) {
            return;
        }
        // Null becomes empty, so the stored value is always a string.
        Ut.setStringParam(app(), Consts.Cache.CONFIG, String.format(Consts.Cache.TOKEN_NAME, account), token == null ? "" : token, CACHE_VERSION);
        Ut.setStringParam(app(), Consts.Cache.CONFIG, String.format(Consts.Cache.XYID_NAME, account), xyid == null ? "" : xyid, CACHE_VERSION);
    }

    public static void removeUserTokenAndXyid(String account) {
        if (StringUtils.isEmpty(account)) {
            return;
        }
        // Clears both per-account entries; the account stays in the account list unless
        // removeAccountFromAccountList is also called.
        Ut.clearNode(app(), Consts.Cache.CONFIG, String.format(Consts.Cache.TOKEN_NAME, account), CACHE_VERSION);
        Ut.clearNode(app(), Consts.Cache.CONFIG, String.format(Consts.Cache.XYID_NAME, account), CACHE_VERSION);
    }
}
