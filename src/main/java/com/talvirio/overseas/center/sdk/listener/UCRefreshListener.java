/*
 * Single callback asking the user centre screen to refresh its UI.
 */
package com.talvirio.overseas.center.sdk.listener;

/**
 * 用户中心刷新界面
 */
public interface UCRefreshListener {
    void onRefreshUI();
}
