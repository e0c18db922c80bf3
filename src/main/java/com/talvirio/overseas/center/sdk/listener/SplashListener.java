/*
 * Single callback invoked when the splash screen has finished.
 */
package com.talvirio.overseas.center.sdk.listener;

/**
 * 闪屏结束
 */
public interface SplashListener {
    void onFinish();
}
