package com.talvirio.overseas.center.sdk.listener;

/**
 * 登出, called after all SDK activities are closed.
 */
public interface LogoutListener {
    void onLogout();
}
