/*
 * Exposes the SDK to a host game as static calls that all forward to one shared presenter, logging
 * an error instead when none is set. The presenter field is written only by setPresenter, and the
 * constructor hands each new instance to a fresh XosdkPresenter. Creating an instance through
 * initialize or onCreate therefore has to come before login, payment or other lifecycle calls. The
 * lifecycle methods are meant to be called from the matching Activity callbacks; onDestroy drops
 * the instance but leaves the presenter in place.
 */
package com.talvirio.overseas.center.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.talvirio.common.Logger;
import com.talvirio.overseas.center.sdk.bean.PayInfoBean;
import com.talvirio.overseas.center.sdk.bean.RoleInfo;
import com.talvirio.overseas.center.sdk.dialog.XianyuDialog;
import com.talvirio.overseas.center.sdk.dialog.presenter.XosdkPresenter;
import com.talvirio.overseas.center.sdk.listener.ILoginUIShowDismissListener;
import com.talvirio.overseas.center.sdk.listener.IXoSDKListener;
import com.talvirio.overseas.center.sdk.listener.InitializeListener;
import com.talvirio.overseas.center.sdk.listener.LogoutListener;
import com.talvirio.overseas.center.sdk.listener.PayListener;
import com.talvirio.overseas.center.sdk.listener.SplashListener;
import com.talvirio.overseas.center.sdk.listener.UploadPlayInfoListener;
import com.talvirio.overseas.center.sdk.listener.VerifyListener;

public class XoSDK implements IXoSDKListener.Ixosdk{
    /**
     * Singleton instance, created lazily by either initialize overload or by onCreate and set back
     * to null by onDestroy; a repeat creation attempt only logs and keeps the existing instance.
     */
    private static XoSDK mXoSDK = null;
    /**
     * Shared by every static method; stays null until setPresenter runs, and onDestroy does not
     * clear it, so forwarding keeps working after the instance is dropped.
     */
    private static IXoSDKListener.Presenter presenter = null;

    public final static int REQUEST_PERMISSION_CODE = 1000;

    @Deprecated
    public static XoSDK initialize(Activity activity, boolean showSplash, InitializeListener initializeListener){
        // Any exception raised here, including one from calling initSDK while the presenter is
        // still null, is caught and reported to the listener as code 1 rather than thrown; the
        // instance is returned either way.
        try {
            if (mXoSDK == null){
                mXoSDK = new XoSDK();
            }else {
                Logger.e("-不要重复初始化-");
            }
            // Runs even when the instance already existed, so a repeated initialize call runs
            // presenter initialization again.
            presenter.initSDK(activity,showSplash,initializeListener);
        }catch (Exception e){
            e.printStackTrace();
            Logger.e("xianyu","初始化报错");
            // The listener is optional; when it is null the failure is only logged.
            if(initializeListener!=null){
                initializeListener.initback(1);
            }

        }
        return mXoSDK;
    }

    @Deprecated
    public static XoSDK initialize(Activity activity, boolean showSplash){
        // Same flow without a listener, so an initialization failure shows up only in the log.
        try {
            if (mXoSDK == null){
                mXoSDK = new XoSDK();
            }else {
                Logger.e("-不要重复初始化-");
            }
            presenter.initSDK(activity,showSplash);
        }catch (Exception e){
            e.printStackTrace();
            Logger.e("xianyu","初始化报错");
        }
        return mXoSDK;
    }

    /**
     * Listener setters forward to the presenter; if it is null the listener is dropped and has to
     * be set again after initialization.
     */
    public static void setVerifyListener(VerifyListener mListener){
        if (presenter!=null){
            presenter.setVerifyListener(mListener);
        }else {
            Logger.e("---没有初始化 或 初始化失败--");
        }
    }

    public static void setILoginUIShowDismiss(ILoginUIShowDismissListener mListener){
        if (presenter!=null){
            presenter.setILoginUIShowDismiss(mListener);
        }else {
            Logger.e("---没有初始化 或 初始化失败--");
        }
    }

    public static void doLogin(){
        if (presenter!=null){
            presenter.doLogin();
        }else {
            Logger.e("---没有初始化 或 初始化失败--");
        }
    }

    public static void doLogout(){
        if (presenter!=null){
            presenter.doLogout();
        }else {
            Logger.e("---没有初始化 或 初始化失败--");
        }
    }

    /**
     * Order data and callback go to the presenter unchanged; without a presenter the payment is
     * not started and mListener is never called.
     */
    public static void XoPay(PayInfoBean payInfoBean, PayListener mListener){
        if (presenter!=null){
            presenter.XoPay(payInfoBean,mListener);
        }else {
            Logger.e("---没有初始化 或 初始化失败--");
        }
    }


    public static void startHWebViewActivity(String url,String params,int titleType,String titleName){
        if (presenter!=null){
            presenter.startHWebViewActivity(url,params,titleType,titleName);
        }else {
            Logger.e("---没有初始化 或 初始化失败--");
        }
    }


    public static void setLogoutListener(LogoutListener mListener){
        if (presenter!=null){
            presenter.setLogoutListener(mListener);
        }else {
            Logger.e("---没有初始化 或 初始化失败--");
        }
    }

    public static void setSplashListener(SplashListener mListener){
        if (presenter!=null){
            presenter.setSplashListener(mListener);
        }else {
            Logger.e("---没有初始化 或 初始化失败--");
        }
    }

    public static void uploadPlayInfo(RoleInfo roleInfo, UploadPlayInfoListener mListener){
        if (presenter!=null){
            presenter.uploadPlayInfo(roleInfo,mListener);
        }else {
            Logger.e("---没有初始化 或 初始化失败--");
        }
    }

    public static void onLeadCodeCreate(){
        if (presenter!=null){
            presenter.onLeadCodeCreate();
        }else {
            Logger.e("---没有初始化 或 初始化失败--");
        }
    }

    public static void onQuickLogin(){
        if (presenter!=null){
            presenter.onQuickLogin();
        }else {
            Logger.e("---没有初始化 或 初始化失败--");
        }
    }

    //生命周期
    public static void onCreate(Bundle savedInstanceState, Activity activity){
        // Unlike the other lifecycle methods, this one creates the instance when it is missing, so
        // the constructor runs before the presenter check below even if initialize was never
        // called.
        if (mXoSDK == null){
           mXoSDK = new XoSDK();
        }else {
            Logger.e("-不要重复初始化-");
        }
        if (presenter!=null){
            Log.d("xianyu","-XoSDK-  onCreate");
            presenter.onCreate(savedInstanceState,activity);
        }else {
            Logger.e("---没有初始化 或 初始化失败--");
        }
    }

    public static void onStart(){
        if (presenter!=null){
            Log.d("xianyu","-XoSDK-  onStart");
            presenter.onStart();
        }else {
            Logger.e("---没有初始化 或 初始化失败--");
        }
    }

    public static void onResume(){
        if (presenter!=null){
            Log.d("xianyu","-XoSDK-  onResume");
            presenter.onResume();
        }else {
            Logger.e("---没有初始化 或 初始化失败--");
        }
    }

    public static void onRestart(){
        if (presenter!=null){
            Log.d("xianyu","-XoSDK-  onRestart");
            presenter.onRestart();
        }else {
            Logger.e("---没有初始化 或 初始化失败--");
        }
    }

    public static void onNewIntent(Intent newIntent){
        if (presenter!=null){
            Log.d("xianyu","-XoSDK-  onNewIntent");
            presenter.onNewIntent(newIntent);
        }else {
            Logger.e("---没有初始化 或 初始化失败--");
        }
    }

    public static void onPause(){
        if (presenter!=null){
            Log.d("xianyu","-XoSDK-  onPause");
            presenter.onPause();
        }else {
            Logger.e("---没有初始化 或 初始化失败--");
        }
    }

    public static void onStop(){
        if (presenter!=null){
            Log.d("xianyu","-XoSDK-  onStop");
            presenter.onStop();
        }else {
            Logger.e("---没有初始化 或 初始化失败--");
        }
    }

    public static void onDestroy(){
        if (presenter!=null){
            Log.d("xianyu","-XoSDK-  onDestroy");
            presenter.onDestroy();
        }else {
            Logger.e("---没有初始化 或 初始化失败--");
        }
        // Cleared after forwarding, so the next initialize or onCreate builds a new instance and a
        // new XosdkPresenter.
        mXoSDK = null;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data){
        // Raw request and result codes are forwarded unfiltered; the presenter decides which ones
        // it handles.
        if (presenter!=null){
            Log.d("xianyu","-XoSDK-  onActivityResult");
            presenter.onActivityResult(requestCode,resultCode,data);
        }else {
            Logger.e("---没有初始化 或 初始化失败--");
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        if (presenter!=null){
            Log.d("xianyu","-XoSDK-  onRequestPermissionsResult");
            presenter.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }else {
            Logger.e("---没有初始化 或 初始化失败--");
        }
    }

    public static void onBackPressed(XianyuDialog.XianyuDialogCallback mXianyuDialogCallback){
        if (presenter!=null){
            // The dialog callback is passed through untouched; with no presenter it is never
            // invoked.
            presenter.onBackPressed(mXianyuDialogCallback);
        }else {
            Logger.e("---没有初始化 或 初始化失败--");
        }
    }

    @Override
    public void setPresenter(IXoSDKListener.Presenter presenter) {
        // Writes the static field, so the most recently registered presenter replaces any earlier
        // one for every caller.
        XoSDK.presenter = presenter;
    }


    public XoSDK(){
        // The new presenter receives this instance; nothing here keeps a reference to it, and the
        // presenter field is set only if that object calls setPresenter.
        new XosdkPresenter(this);
    }
}
