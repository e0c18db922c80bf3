package com.talvirio.overseas.center.sdk.listener;

/**
 * 初始化结果: 0 ok, -1 no appId/appKey, 1 exception.
 */
public interface InitializeListener {
    void initback(int code);
}
