/*
 * Receives the outcome of a Facebook share: success, cancel, or failure with a message.
 */
package com.talvirio.overseas.center.sdk.listener;

/**
 * Facebook 分享结果
 */
public interface FBShareListener {
    void onSuccess();

    void onCancel();

    void onFail(String msg);
}
