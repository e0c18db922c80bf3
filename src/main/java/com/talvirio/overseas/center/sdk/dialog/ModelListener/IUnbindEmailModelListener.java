/*
 * Model contract for unbinding an email: request a code for the address, then unbind with address
 * and code, each via an HttpListener.
 */
package com.talvirio.overseas.center.sdk.dialog.ModelListener;

import com.talvirio.overseas.center.sdk.http.HttpListener;

public interface IUnbindEmailModelListener {
    void onSendBindCode(String email, HttpListener httpListener);

    void onUnBindEamil(String email, String vcode, HttpListener httpListener);
}
