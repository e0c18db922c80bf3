package com.talvirio.overseas.center.sdk.listener;

/**
 * PayFKTask's constructor takes one, but no callback is made on it.
 */
public interface PayFKListener {
}
