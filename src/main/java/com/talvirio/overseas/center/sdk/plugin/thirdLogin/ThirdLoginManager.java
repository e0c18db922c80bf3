/*
 * Creates one shared manager that loads a login plugin class by reflection and forwards calls to
 * it by method name. The class name comes from PluginFactory; if it is empty or the instance
 * cannot be created, the plugin stays null and every forwarding method does nothing. Each forward
 * looks up the plugin method by name and arguments at call time. A missing or failing method is
 * logged at level 4 and never thrown to the caller. The plugin object is held in a static field,
 * so every caller works with the same plugin.
 */
package com.talvirio.overseas.center.sdk.plugin.thirdLogin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.talvirio.common.Logger;
import com.talvirio.common.ReflectUtils;
import com.talvirio.common.StringUtils;
import com.talvirio.overseas.center.sdk.plugin.thirdPay.ThirdPayManager;
import com.talvirio.overseas.center.sdk.utils.PluginFactory;

import java.util.Map;

/***
 * 第三方登录管理类
 */
public class ThirdLoginManager {

    private static ThirdLoginManager mThirdLoginManager = null;

    /**
     * The loaded plugin instance, or null when none could be created; each forwarding method
     * checks it before calling.
     */
    private static Object thirdLogin = null;

    /**
     * Reads the configured class name and creates an instance of that class, logging the name
     * first so a wrong configuration can be seen.
     */
    public ThirdLoginManager() {
        try {
            String thirdloginClassName = PluginFactory.getInstance().getThirdLoginClassName();
            Logger.setTesting(1, "第三方登录类名：" + thirdloginClassName);
            // With an empty class name it returns early and leaves the plugin null, so all later
            // forwards are skipped.
            if (StringUtils.isEmpty(thirdloginClassName)) {
                Logger.setTesting(4, "第三方登录插件配置错误，thirdloginClassName");
                return;
            }
            thirdLogin = ReflectUtils.reflect(thirdloginClassName).newInstance().get();

        } catch (Exception e) {
            // Any failure while creating the instance resets the plugin to null, so the manager
            // still works but does nothing.
            thirdLogin = null;
            Logger.setTesting(4, "第三方登录插件配置错误，" + e.toString());
        }
    }

    /**
     * Creates the manager lazily on the first call, and with it the plugin load; later calls
     * return that same instance.
     */
    public static ThirdLoginManager getInstance() {
        if (mThirdLoginManager == null) {
            synchronized (ThirdPayManager.class) {
                if (mThirdLoginManager == null) {
                    mThirdLoginManager = new ThirdLoginManager();
                }
            }
        }
        return mThirdLoginManager;
    }

    /**
     * Forwards to the plugin's init taking the Application and the string map; if the plugin has
     * no such method, the error is only logged.
     */
    public void init(Application application, Map<String, String> stringMap) {
        try {
            if (thirdLogin != null) {
                ReflectUtils.reflect(thirdLogin)
                        .method("init", application, stringMap);
            }
        } catch (Exception e) {
            Logger.setTesting(4, e.toString());
        }
    }

    /**
     * The same method name "init" is called here with a single Activity argument, so the plugin is
     * matched by the argument it accepts.
     */
    public void init(Activity activity) {
        try {
            if (thirdLogin != null) {
                ReflectUtils.reflect(thirdLogin)
                        .method("init", activity);
            }
        } catch (Exception e) {
            Logger.setTesting(4, e.toString());
        }
    }

    public void onCreate(Activity activity) {
        try {
            if (thirdLogin != null) {
                ReflectUtils.reflect(thirdLogin)
                        .method("onCreate", activity);
            }
        } catch (Exception e) {
            Logger.setTesting(4, e.toString());
        }
    }

    /**
     * Passes the reBind flag to the plugin's onLogin unchanged.
     */
    public void onLogin(boolean reBind) {
        try {
            if (thirdLogin != null) {
                ReflectUtils.reflect(thirdLogin)
                        .method("onLogin", reBind);
            }
        } catch (Exception e) {
            Logger.setTesting(4, e.toString());
        }
    }

    /**
     * Passes the activity result through so the plugin can read the result of a screen it started.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (thirdLogin != null) {
                ReflectUtils.reflect(thirdLogin)
                        .method("onActivityResult",
                                requestCode, resultCode, data);
            }
        } catch (Exception e) {
            Logger.setTesting(4, e.toString());
        }
    }
}
