/*
 * Holds one shared payment manager that loads a payment plugin class by reflection and relays
 * payment and Activity lifecycle calls to it. The class name comes from PluginFactory at first
 * use. If the name is empty or the instance cannot be built, the plugin stays null and every relay
 * method silently returns. Each relay looks up a plugin method with the same name and argument
 * values at call time. Any reflection failure, such as a missing method, is logged at level 4
 * rather than thrown, so the host's lifecycle callbacks always return normally.
 */
package com.talvirio.overseas.center.sdk.plugin.thirdPay;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.talvirio.common.Logger;
import com.talvirio.common.ReflectUtils;
import com.talvirio.common.StringUtils;
import com.talvirio.overseas.center.sdk.utils.PluginFactory;

public class ThirdPayManager {

    /**
     * The single manager instance, created on the first getInstance call.
     */
    private static ThirdPayManager mThirdPayManager = null;

    /**
     * The loaded payment plugin, or null when loading failed; it is static and so shared by every
     * caller.
     */
    private static Object thirdPay = null;

    /**
     * Private, so the manager can only be obtained through getInstance, which runs this plugin
     * load once.
     */
    private ThirdPayManager() {

        String thirdPayClassName = PluginFactory.getInstance().getThirdPayClassName();
        Logger.setTesting(1, "第三方支付类名：" + thirdPayClassName);
        // An empty class name is logged as a configuration error and leaves the plugin null, so
        // later relays do nothing.
        if (StringUtils.isEmpty(thirdPayClassName)) {
            Logger.setTesting(4, "第三方支付插件配置错误，thirdPayClassName为空");
        } else {
            try {
                thirdPay = ReflectUtils.reflect(thirdPayClassName).newInstance().get();
            } catch (Exception e) {
                // A failed instantiation resets the plugin to null, so a bad class name disables
                // payments instead of crashing the host.
                thirdPay = null;
                Logger.setTesting(4, "第三方支付插件配置错误，" + e.toString());
            }
        }

    }

    /**
     * Checks for the instance once without the lock and again inside it, so the constructor and
     * its plugin load run only once even when called from several threads.
     */
    public static ThirdPayManager getInstance() {
        if (mThirdPayManager == null) {
            synchronized (ThirdPayManager.class) {
                if (mThirdPayManager == null) {
                    mThirdPayManager = new ThirdPayManager();
                }
            }
        }
        return mThirdPayManager;
    }

    /**
     * Relays to the plugin's "init" with an Activity; the Application overload below uses the same
     * method name, so the plugin is matched by argument type.
     */
    public void init(Activity act) {
        try {
            if (thirdPay != null) {
                ReflectUtils.reflect(thirdPay)
                        .method("init", act);
            }
        } catch (Exception e) {
            Logger.setTesting(4, e.toString());
        }
    }

    /**
     * Relays "init" with the Application, for plugins that set themselves up before any Activity
     * exists.
     */
    public void init(Application application) {
        try {
            if (thirdPay != null) {
                ReflectUtils.reflect(thirdPay)
                        .method("init", application);
            }
        } catch (Exception e) {
            Logger.setTesting(4, e.toString());
        }
    }

    /**
     * Passes the current Activity to the plugin, for example after the host switches screens.
     */
    public void setActivity(Activity activity) {
        try {
            if (thirdPay != null) {
                ReflectUtils.reflect(thirdPay)
                        .method("setActivity", activity);
            }
        } catch (Exception e) {
            Logger.setTesting(4, e.toString());
        }
    }


    /**
     * Starts a purchase by passing the item name, the account and the callback data to the
     * plugin's "pay" in that order; with no plugin loaded, the call is dropped.
     */
    public void pay(String iapName, String account, String callbackInfo) {
        try {
            if (thirdPay != null) {
                ReflectUtils.reflect(thirdPay)
                        .method("pay", iapName, account, callbackInfo);
            }
        } catch (Exception e) {
            Logger.setTesting(4, e.toString());
        }
    }

    /**
     * Passes the saved state Bundle, which may be null on a first launch, to the plugin's
     * onCreate.
     */
    public void onCreate(Bundle savedInstanceState) {
        try {
            if (thirdPay != null) {
                ReflectUtils.reflect(thirdPay)
                        .method("onCreate", savedInstanceState);
            }
        } catch (Exception e) {
            Logger.setTesting(4, e.toString());
        }
    }

    /**
     * The lifecycle relays from here on take no arguments; a plugin that lacks one of these
     * methods only causes a log entry.
     */
    public void onStart() {
        try {
            if (thirdPay != null) {
                ReflectUtils.reflect(thirdPay)
                        .method("onStart");
            }
        } catch (Exception e) {
            Logger.setTesting(4, e.toString());
        }
    }

    /**
     * Relays onResume so the plugin can react when the screen returns to the foreground.
     */
    public void onResume() {
        try {
            if (thirdPay != null) {
                ReflectUtils.reflect(thirdPay)
                        .method("onResume");
            }
        } catch (Exception e) {
            Logger.setTesting(4, e.toString());
        }
    }

    /**
     * Relays onRestart to the plugin.
     */
    public void onRestart() {
        try {
            if (thirdPay != null) {
                ReflectUtils.reflect(thirdPay)
                        .method("onRestart");
            }
        } catch (Exception e) {
            Logger.setTesting(4, e.toString());
        }
    }

    /**
     * Relays onPause to the plugin.
     */
    public void onPause() {
        try {
            if (thirdPay != null) {
                ReflectUtils.reflect(thirdPay)
                        .method("onPause");
            }
        } catch (Exception e) {
            Logger.setTesting(4, e.toString());
        }
    }

    /**
     * Passes a new Intent delivered to the host Activity on to the plugin.
     */
    public void onNewIntent(Intent intent) {
        try {
            if (thirdPay != null) {
                ReflectUtils.reflect(thirdPay)
                        .method("onNewIntent", intent);
            }
        } catch (Exception e) {
            Logger.setTesting(4, e.toString());
        }
    }


    /**
     * Relays onStop to the plugin.
     */
    public void onStop() {
        try {
            if (thirdPay != null) {
                ReflectUtils.reflect(thirdPay)
                        .method("onStop");
            }
        } catch (Exception e) {
            Logger.setTesting(4, e.toString());
        }
    }

    /**
     * Relays onDestroy; the plugin reference is kept, so later calls still reach the same object.
     */
    public void onDestroy() {
        try {
            if (thirdPay != null) {
                ReflectUtils.reflect(thirdPay)
                        .method("onDestroy");
            }
        } catch (Exception e) {
            Logger.setTesting(4, e.toString());
        }
    }

    /**
     * Passes activity results through so the plugin can read the outcome of a payment screen it
     * started.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (thirdPay != null) {
                ReflectUtils.reflect(thirdPay)
                        .method("onActivityResult", requestCode, resultCode, data);
            }
        } catch (Exception e) {
            Logger.setTesting(4, e.toString());
        }
    }
}
