/*
 * Reports an ad display result: image and link on success, else failure or error.
 */
package com.talvirio.overseas.center.sdk.listener;

/**
 * 广告展示
 */
public interface ADShowListener {
    void onSucess(String advImage, String advUrl);

    void onFailure();

    void onError();
}
