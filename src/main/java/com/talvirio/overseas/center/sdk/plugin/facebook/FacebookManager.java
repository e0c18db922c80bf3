/*
 * A lazily created singleton that owns the CallbackManager and ties the login and share helpers to
 * it. init must run first with an activity: it creates the CallbackManager, a FacebookLogin, and a
 * FacebookShare around a ShareDialog for that activity. A later init replaces all three. The host
 * activity must pass its onActivityResult here so the SDK can deliver both login and share
 * results. Login, logout and result forwarding log an error and return when init has not run.
 */
package com.talvirio.overseas.center.sdk.plugin.facebook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.CallbackManager;
import com.facebook.share.widget.ShareDialog;
import com.talvirio.common.Logger;
import com.talvirio.overseas.center.sdk.listener.FBShareListener;
import com.talvirio.overseas.center.sdk.listener.ReadProfileListener;

import java.util.List;

/**
 * @Description: Facebook
 */

public class FacebookManager {
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static FacebookManager mFacebookManager;
    private CallbackManager mCallbackManager;
    private FacebookLogin mFacebookLogin;
    private FacebookShare mFacebookShare;

    private FacebookManager() {
    }

    public static FacebookManager getInstance() {
        // The second null check inside the lock stops two threads that both passed the first check
        // from each creating an instance.
        if (mFacebookManager == null) {
            synchronized (FacebookManager.class) {
                if (mFacebookManager == null) {
                    mFacebookManager = new FacebookManager();
                }
            }
        }
        return mFacebookManager;
    }

    /**
     * 初始化登录与分享
     *
     * @param activity 当前页面
     */
    public void init(Activity activity) {
        // Login and share register on this same manager, so the single onActivityResult below
        // serves both.
        mCallbackManager = CallbackManager.Factory.create();//创建用于管理回调的CallbackManager
        mFacebookLogin = new FacebookLogin(activity, mCallbackManager);
        // The dialog is bound to the activity given to init, so shares open from that activity.
        ShareDialog shareDialog = new ShareDialog(activity);
        mFacebookShare = new FacebookShare(shareDialog, mCallbackManager, activity);
    }

    /*** 打开FacebookSDK登录页,获取用户信息 */
    public void login(ReadProfileListener readProfileListener) {
        if (mFacebookLogin == null) {
            Logger.e("call method init() first.");
        } else {
            mFacebookLogin.doLogin(readProfileListener);
        }
    }

    /*** 注销登录 */
    public void logout() {
        if (mFacebookLogin == null) {
            Logger.e("call method init() first.");
        } else {
            mFacebookLogin.doLogout();
        }
    }

    /*** 将页面返回结果转交给CallbackManager处理 */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCallbackManager == null) {
            Logger.e("call method init() first.");
        } else {
            // The manager hands the result to whichever callback registered for the request code,
            // either login or share.
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 分享链接 --FB Link
     */
    public void fbShareLink(String linkURL, FBShareListener shareListener) {
        // The overloads that take a tag add it as a hashtag on the shared content; the others
        // share without one.
        mFacebookShare.fbShareLink(linkURL, shareListener);
    }

    /*** 分享链接 */
    public void fbShareLink(String linkURL, String tag, FBShareListener shareListener) {
        mFacebookShare.fbShareLink(linkURL, tag, shareListener);
    }

    /*** 分享图片 --FB Photo */
    public void fbSharePhoto(Bitmap image, FBShareListener shareListener) {
        mFacebookShare.fbSharePhoto(image, shareListener);
    }

    /*** 分享图片 */
    public void fbSharePhoto(Bitmap image, String tag, FBShareListener shareListener) {
        mFacebookShare.fbSharePhoto(image, tag, shareListener);
    }


    /*** 分享视频  --FB Video */
    public void fbShareVideo(String path, FBShareListener shareListener) {
        mFacebookShare.fbShareVideo(path, shareListener);
    }

    /*** 分享视频 */
    public void fbShareVideo(String path, String tag, FBShareListener shareListener) {
        mFacebookShare.fbShareVideo(path, tag, shareListener);
    }


    /**
     * 分享 （图片、视频）
     *
     * @param bitmaps 图片
     * @param paths   视频
     */
    public void fbShareMedia(List<Bitmap> bitmaps, List<String> paths, FBShareListener shareListener) {
        // Bitmaps become photos and paths become local videos, combined into one media share.
        mFacebookShare.fbShareMedia(bitmaps, paths, shareListener);
    }


    /*** 分享 （图片、视频） */
    public void fbShareMedia(List<Bitmap> bitmaps, List<String> paths, String tag, FBShareListener shareListener) {
        mFacebookShare.fbShareMedia(bitmaps, paths, tag, shareListener);
    }

}
