/*
 * Callback base class whose two methods do nothing, so a subclass overrides only the outcome it
 * needs.
 */
package com.talvirio.overseas.center.sdk.listener;

/**
 * 角色数据上传
 */
public class UploadPlayInfoListener {

    public void onSuccess(String msg) {
    }

    public void onFailure(String msg) {
    }
}
