/*
 * Holds the host Application, the SDK parameters and the config map, and drives SDK start-up from
 * the Application's lifecycle callbacks. onAppAttachBaseContext must run first: it loads
 * developInfo and configMap, which DataCenter.initData later reads through getXianYuParams during
 * onAppCreate. onAppCreate then sets the API domain, fills DataCenter, and starts each plugin with
 * keys taken from DataCenter, so plugin setup depends on both earlier steps. Other classes reach
 * this shared state through getInstance and the getters.
 */
package com.talvirio.overseas.center.sdk;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.talvirio.common.Logger;
import com.talvirio.overseas.center.sdk.http.Api;
import com.talvirio.overseas.center.sdk.plugin.AFService;
import com.talvirio.overseas.center.sdk.plugin.facebook.FacebookUpload;
import com.talvirio.overseas.center.sdk.plugin.google.GoogleLogin;
import com.talvirio.overseas.center.sdk.plugin.google.GooglePlay;
import com.talvirio.overseas.center.sdk.plugin.thirdLogin.ThirdLoginManager;
import com.talvirio.overseas.center.sdk.utils.PluginFactory;
import com.talvirio.overseas.center.sdk.utils.SDKTools;
import com.talvirio.overseas.center.sdk.utils.XianYuParams;

import java.util.List;
import java.util.Map;

public class AllocationCenter {

    private Application application;
    private        XianYuParams      developInfo;
    private Map<String, String> configMap;

    /**
     * The holder class is initialized only on first access, so the instance is created lazily, and
     * JVM class initialization makes that creation happen once even when several threads call this
     * together.
     */
    public static AllocationCenter getInstance() {
        return AllocationCenterInstance.INSTANCE;
    }

    public static class AllocationCenterInstance {
        private static final AllocationCenter INSTANCE = new AllocationCenter();
    }

    public void onAppAttachBaseContext(Application app, Context mContext) {
        try {
            if (app != null && mContext != null) {
                this.application = app;
                // If developInfo comes back null, the log line below throws; configMap has already
                // been assigned by then, and the catch only prints the trace.
                developInfo = PluginFactory.getInstance().getSDKParams(mContext);
                configMap = PluginFactory.getInstance().getSDKConfig();
                Logger.d("---developInfo--[" + developInfo.toString() + "]");
            } else {
                Logger.e("请确认是否按文档接入Application");
            }
        } catch (Exception e) {
            // sdk_developInfo异常时
            e.printStackTrace();
        }
    }

    /**
     * @des      在 Application 的 onCreate 中调用
     */

    public void onAppCreate(Application app) {
        if (app == null) {
            Logger.e("请确认是否按文档接入Application");
            return;
        }
        this.application = app;

        Api.XianYuDomain();
        // Runs before the plugin inits below because they read the AF dev key and Google client id
        // from DataCenter, which stay null until initData copies them from developInfo.
        DataCenter.getInstance().initData();

        AFService.getInstance().initAF(app, DataCenter.getInstance().getAF_DEV_KEY());
        FacebookUpload.getInstance().initFBUpload(app);
        GooglePlay.getInstance().init(app);

        GoogleLogin.getInstance().init(app, DataCenter.getInstance().getGoogle_clientid());
        try {
            // A failure here is swallowed so that third-party login setup and the country lookup
            // below still run.
            SDKTools.getGoogleID(app);
        } catch (Exception e) {
        }

        ThirdLoginManager.getInstance().init(app, PluginFactory.getInstance().getSDKParamsMap());

        // The country lookup runs on its own thread instead of the thread that called onAppCreate.
        new Thread(new Runnable() {
            @Override public void run() {
                SDKTools.onISOCountry();
            }
        }).start();
        Logger.getkey(app);
    }

    private void logInstalledPackages(Context context) {
        // Walks every installed package and logs its label, package name, version name and version
        // code at error level; the icon loaded for each one is discarded.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            String appName = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
            String packageName = packageInfo.packageName;
            String versionName = packageInfo.versionName;
            int versionCode = packageInfo.versionCode;
            packageInfo.applicationInfo.loadIcon(context.getPackageManager());

            Logger.e("-appName-  : " + appName);
            Logger.e("-packageName-  : " + packageName);
            Logger.e("-versionName-  : " + versionName);
            Logger.e("-versionCode-  : " + versionCode);
        }
    }

    public String getAuth() {
        return Api.mFuseUrl.AUTH;
    }

    public Map<String, String> getConfigMap() {
        return configMap;
    }

    public Application getApplication() {
        return application;
    }

    public XianYuParams getXianYuParams() {return developInfo;}
}
