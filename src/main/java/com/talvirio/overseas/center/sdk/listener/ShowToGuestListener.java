/*
 * Single callback that prompts a guest to save the account details after first registration.
 */
package com.talvirio.overseas.center.sdk.listener;

/**
 * 游客首次注册后提示保存账号密码
 */
public interface ShowToGuestListener {
    void show();
}
