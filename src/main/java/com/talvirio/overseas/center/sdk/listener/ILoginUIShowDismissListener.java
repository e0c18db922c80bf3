/*
 * Tells the caller when the login screen is shown and when it is dismissed.
 */
package com.talvirio.overseas.center.sdk.listener;

/**
 * 登录界面显示/关闭
 */
public interface ILoginUIShowDismissListener {
    void onShow();

    void onDismiss();
}
