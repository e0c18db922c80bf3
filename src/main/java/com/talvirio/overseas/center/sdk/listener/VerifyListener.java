/*
 * Reports login verification: the xyid and token, a failure code and message, or an exception
 * message.
 */
package com.talvirio.overseas.center.sdk.listener;

/**
 * 登录验证结果
 */
public interface VerifyListener {
    void onAuthResult(String xyid, String token);

    void onFailure(String code, String msg);

    void onException(String msg);
}
