// Stand-in for the Facebook Android SDK (not the real library): login is an activity started for
// result (ACTION_LOGIN, LOGIN_REQUEST_CODE). RESULT_OK with the extras EXTRA_USER_ID, EXTRA_NAME and
// EXTRA_TOKEN is a login; RESULT_CANCELED is a cancel; anything else is an error.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.standin.LOGIN";
    public static final int LOGIN_REQUEST_CODE = 0xFB01;
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_LOGIN_BEHAVIOR = "login_behavior";
    public static final String EXTRA_USER_ID = "id";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_TOKEN = "token";

    private static final LoginManager INSTANCE = new LoginManager();

    /**
     * Null until set, so the login intent then carries no EXTRA_LOGIN_BEHAVIOR; the SDK's
     * LoginManager starts with NATIVE_WITH_FALLBACK instead.
     */
    private LoginBehavior loginBehavior;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public LoginManager setLoginBehavior(LoginBehavior loginBehavior) {
        this.loginBehavior = loginBehavior;
        return this;
    }

    /**
     * Passes every permission on unchecked; the SDK's version throws a FacebookException when one
     * of them is a publish or manage permission.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        if (loginBehavior != null) {
            intent.putExtra(EXTRA_LOGIN_BEHAVIOR, loginBehavior.name());
        }
        Log.i("LoginManager", "login requested, permissions " + permissions + ", behavior " + loginBehavior);
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Registry) callbackManager).register(LOGIN_REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                    return;
                }
                String userId = data == null ? null : data.getStringExtra(EXTRA_USER_ID);
                String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
                if (resultCode != Activity.RESULT_OK || userId == null || token == null) {
                    callback.onError(new FacebookException("login failed: resultCode " + resultCode
                            + ", id " + userId + ", token " + (token == null ? "missing" : "present")));
                    return;
                }
                AccessToken accessToken = new AccessToken(token, userId);
                AccessToken.setCurrentAccessToken(accessToken);
                callback.onSuccess(new LoginResult(accessToken));
                // The profile arrives after the login result, as a separate change.
                Profile.setCurrentProfile(new Profile(userId, data.getStringExtra(EXTRA_NAME)));
            }
        });
    }

    public void unregisterCallback(CallbackManager callbackManager) {
        ((CallbackManager.Registry) callbackManager).unregister(LOGIN_REQUEST_CODE);
    }
}
