/*
 * Runs a Facebook sign-in in a web view that asks for the public profile and email read
 * permissions, and reports the outcome to a ReadProfileListener as an ExtUserBean plus a JSON
 * string. doLogin starts the login and then registers a callback on the CallbackManager shared
 * with FacebookManager, which delivers the result once the activity result is forwarded to it. On
 * success the user id and token come from the access token. The display name comes from the
 * current profile, or from the first profile change if that profile is absent or belongs to
 * another id. Logout and callback removal are separate calls.
 */
package com.talvirio.overseas.center.sdk.plugin.facebook;

import android.app.Activity;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.talvirio.common.Logger;
import com.talvirio.overseas.center.sdk.bean.ExtUserBean;
import com.talvirio.overseas.center.sdk.bean.XianyuType;
import com.talvirio.overseas.center.sdk.listener.ReadProfileListener;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * @Description: Facebook登录 由{@link FacebookManager}调用
 */

public class FacebookLogin {
    /**
     * Created in FacebookManager.init and shared with FacebookShare, so one forwarded activity
     * result reaches both login and share callbacks.
     */
    private CallbackManager mCallbackManager;
    private Activity mActivity;

    FacebookLogin(Activity activity, CallbackManager callbackManager) {
        mActivity = activity;
        mCallbackManager = callbackManager;
    }

    /**
     * Login starts before the callback is registered, which still works because the result only
     * comes back later through the CallbackManager. Each call registers the callback again with
     * the listener it was given.
     */
    public void doLogin(ReadProfileListener readProfileListener) {
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_VIEW_ONLY);//使用WebView进行授权，而不是原生Facebook应用
        LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile", "email"));//请求读取权限并登录
        registerCallback(readProfileListener);
    }

    /**
     * Only an active current token triggers logOut and the log line; otherwise the call does
     * nothing.
     */
    public void doLogout() {
        if (isLogin()) {
            LoginManager.getInstance().logOut();
            Logger.i("facebook doLogout");
        }
    }

    /**
     * After this the LoginManager stops reporting results through this CallbackManager, so a
     * pending login never reaches its listener.
     */
    public void doCancel() {
        if (mCallbackManager != null) {
            LoginManager.getInstance().unregisterCallback(mCallbackManager);
        }
    }

    /*** 判断当前Token是否有效 */
    private boolean isLogin() {
        return AccessToken.isCurrentAccessTokenActive();
    }

    private void registerCallback(final ReadProfileListener readProfileListener) {
        LoginManager.getInstance().registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // Declared final because the anonymous ProfileTracker below captures it
                        // and fills it in later.
                        final ExtUserBean extUserBean = new ExtUserBean();

                        // If the result or its token is null, uid and token stay unset, and the
                        // profile id check below compares against that unset uid.
                        if (loginResult != null) {
                            AccessToken accessToken = loginResult.getAccessToken();
                            if (accessToken != null) {
                                String userId = accessToken.getUserId();
                                String token = accessToken.getToken();
                                extUserBean.setExtUid(userId);
                                extUserBean.setExtToken(token);
                            }
                        }
                        // The profile arrives after the login result. If it is already this user's,
                        // its name is used at once; otherwise the callback waits for the first
                        // profile change, and the tracker stops there.
                        Profile profile = Profile.getCurrentProfile();
                        // With a profile id of "123" and a token user id of "123", the name is
                        // taken at once and no tracker is created. A mismatched or missing profile
                        // falls through to the tracker.
                        if (profile != null && TextUtils.equals(profile.getId(), extUserBean.getExtUid())) {
                            extUserBean.setExtName(profile.getName());
                            doCallBack(extUserBean, readProfileListener);
                            return;
                        }
                        // A ProfileTracker starts tracking when it is constructed, so creating it
                        // is enough to wait for the next profile change.
                        new ProfileTracker() {
                            @Override
                            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                                // A null new profile leaves the bean with the token values and no
                                // name. A non-null one overwrites uid and token with the profile
                                // id and the current token.
                                if (currentProfile != null) {
                                    extUserBean.setExtName(currentProfile.getName());
                                    extUserBean.setExtUid(currentProfile.getId());
                                    extUserBean.setExtToken(AccessToken.getCurrentAccessToken().getToken());
                                }
                                // Stopping here makes only the first change report. Without it,
                                // every later profile change would call the listener again with
                                // the same bean.
                                stopTracking();
                                Logger.i(" FacebookLogin registerCallback extUserBean: " + extUserBean.toString());
                                doCallBack(extUserBean, readProfileListener);
                            }
                        };
                    }

                    @Override
                    public void onCancel() {
                        if (null != readProfileListener) {
                            readProfileListener.onReadProfileCancel();
                        }
                    }

                    @Override
                    public void onError(FacebookException error) {
                        if (null != readProfileListener) {
                            readProfileListener.onReadProfileError(error);
                        }
                        // Logged after the listener has been told, so a listener exception skips
                        // this line.
                        Logger.e(" FacebookLogin registerCallback onReadProfileError = " + error.getMessage());
                    }
                });
    }


    /**
     * The JSON carries uid, token, userName and the Facebook login mode. org.json drops a key
     * whose value is null, so a login with no name yields JSON without "userName". A put failure
     * is printed, and the listener still gets whatever keys were added.
     */
    private void doCallBack(ExtUserBean extUserBean, ReadProfileListener readProfileListener) {
        JSONObject extJObject = new JSONObject();
        try {
            extJObject.put("uid", extUserBean.getExtUid());
            extJObject.put("token", extUserBean.getExtToken());
            extJObject.put("userName", extUserBean.getExtName());
            extJObject.put("loginMode", XianyuType.UCLoginMode.FACEBOOK_LOGIN.getValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != readProfileListener) {
            readProfileListener.onReadProfileSuccess(extUserBean, extJObject.toString());
        }
    }


}
