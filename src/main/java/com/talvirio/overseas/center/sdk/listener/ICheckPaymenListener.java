/*
 * Single callback fired when a payment passes the limit check.
 */
package com.talvirio.overseas.center.sdk.listener;

/**
 * 支付限额检查通过
 */
public interface ICheckPaymenListener {
    void onSuccess();
}
