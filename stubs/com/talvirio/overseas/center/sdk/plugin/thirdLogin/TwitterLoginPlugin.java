/*
 * Stand-in for the Twitter login plug-in that THIRD_LOGIN_PLUGIN names: not the real plug-in; its
 * sign-in is an activity started for result (ACTION_SIGN_IN, REQUEST_CODE). RESULT_OK with the
 * extras EXTRA_ID, EXTRA_NAME and EXTRA_TOKEN makes the account; RESULT_CANCELED is a cancel.
 * A login goes to DataCenter's LoginUCListener (mode 6), a bind to ThirdBind.reqBind(extension, 6).
 * ThirdLoginManager calls it by reflection.
 */
package com.talvirio.overseas.center.sdk.plugin.thirdLogin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.talvirio.common.Logger;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.XianyuType;
import com.talvirio.overseas.center.sdk.dialog.CustomerCenterDialog;
import com.talvirio.overseas.center.sdk.listener.LoginUCListener;

import java.util.Map;

import org.json.JSONObject;

public class TwitterLoginPlugin {
    public static final String ACTION_SIGN_IN = "com.twitter.standin.SIGN_IN";
    public static final int REQUEST_CODE = 0x7717;
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_TOKEN = "token";

    private Activity activity;
    /** MainDialog asks with true (a login), the user centre with false (a bind). */
    private boolean login;

    public void init(Application application, Map<String, String> params) {
        Logger.i("Twitter plug-in init, " + (params == null ? 0 : params.size()) + " SDK params");
    }

    public void onCreate(Activity activity) {
        this.activity = activity;
    }

    public void onLogin(boolean login) {
        if (activity == null) {
            Logger.e("Twitter plug-in: onCreate(Activity) has not run");
            return;
        }
        this.login = login;
        activity.startActivityForResult(new Intent(ACTION_SIGN_IN), REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        String id = data == null ? null : data.getStringExtra(EXTRA_ID);
        String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
        LoginUCListener listener = DataCenter.getInstance().getLoginUCListener();
        if (resultCode != Activity.RESULT_OK || id == null || token == null) {
            Logger.i("Twitter sign-in " + (resultCode == Activity.RESULT_CANCELED ? "cancelled" : "failed"));
            CustomerCenterDialog center = DataCenter.getInstance().getCusCenterDialog();
            if (!login && center != null) {
                center.onReadProfileCancel();
            } else if (login && listener != null && resultCode == Activity.RESULT_CANCELED) {
                listener.onCancel();
            } else if (login && listener != null) {
                listener.onFailure();
            }
            return;
        }
        int mode = XianyuType.UCLoginMode.TWITTER_LOGIN.getValue();
        JSONObject json = new JSONObject();
        try {
            json.put("uid", id);
            json.put("token", token);
            json.put("userName", data.getStringExtra(EXTRA_NAME));
            json.put("loginMode", mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.i("Twitter sign-in " + id + (login ? " login" : " bind"));
        if (login) {
            if (listener != null) {
                listener.onSuccess(mode, json.toString());
            }
        } else {
            new ThirdBind().reqBind(json.toString(), mode);
        }
    }
}
