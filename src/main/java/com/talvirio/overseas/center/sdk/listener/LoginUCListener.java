package com.talvirio.overseas.center.sdk.listener;

/**
 * UC 登录
 */
public class LoginUCListener {

    /**
     * 登录
     * @param loginMode 登录方式
     */
    public void onSuccess(int loginMode, String extension) {
    }

    /**
     * 登录
     * @param loginMode 登录方式
     */
    public void onSuccess(int loginMode, String extension, boolean isAutoLogin) {
    }

    /**
     * 登录失败
     */
    public void onFailure() {

    }

    /**
     * 登录取消
     */
    public void onCancel() {
    }
}
