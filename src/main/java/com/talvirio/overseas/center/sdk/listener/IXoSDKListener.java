/*
 * Top-level SDK contract. Ixosdk adds nothing to BaseView2. The Presenter gathers initialisation,
 * login, logout, payment, role upload, listener setters and hooks named after Activity callbacks.
 */
package com.talvirio.overseas.center.sdk.listener;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvirio.overseas.center.sdk.bean.PayInfoBean;
import com.talvirio.overseas.center.sdk.bean.RoleInfo;
import com.talvirio.overseas.center.sdk.common.BaseView2;
import com.talvirio.overseas.center.sdk.dialog.XianyuDialog;

/**
 * SDK 接口
 */
public interface IXoSDKListener {

    interface Ixosdk extends BaseView2<Presenter> {
    }

    interface Presenter {

        void initSDK(Activity activity, boolean showSplash);

        /**
         * Same as the two-argument initSDK, plus an InitializeListener.
         */
        void initSDK(Activity activity, boolean showSplash, InitializeListener listener);

        void doLogin();

        void onQuickLogin();

        void doLogout();

        /**
         * Payment and role upload each take a data bean together with their own listener.
         */
        void XoPay(PayInfoBean payInfoData, PayListener listener);

        void uploadPlayInfo(RoleInfo playInfo, UploadPlayInfoListener listener);

        /**
         * These three take the same parameters as the Activity callbacks of the same names.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onNewIntent(Intent data);

        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

        /**
         * Each setter takes one listener type; setVerifyListener and setILoginUIShowDismiss below
         * follow the same pattern.
         */
        void setSplashListener(SplashListener splashListener);

        void setLogoutListener(LogoutListener logoutListener);

        void onBackPressed(XianyuDialog.XianyuDialogCallback listener);

        /**
         * onStart through onRestart take no arguments.
         */
        void onStart();

        void onResume();

        void onStop();

        void onDestroy();

        void onPause();

        void onRestart();

        /**
         * The only lifecycle hook that receives the Activity and the saved-state Bundle.
         */
        void onCreate(Bundle savedInstanceState, Activity activity);

        void onLeadCodeCreate();

        void setILoginUIShowDismiss(ILoginUIShowDismissListener listener);

        void setVerifyListener(VerifyListener verifyListener);

        /**
         * The titleType and titleName arguments configure the page title.
         */
        void startHWebViewActivity(String url, String params, int titleType, String titleName);
    }
}
