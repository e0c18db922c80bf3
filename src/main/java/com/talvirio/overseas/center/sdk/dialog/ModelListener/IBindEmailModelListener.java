/*
 * Model contract for binding an email: request a code for an address, then bind with address and
 * code, each with an HttpListener.
 */
package com.talvirio.overseas.center.sdk.dialog.ModelListener;

import com.talvirio.overseas.center.sdk.http.HttpListener;

public interface IBindEmailModelListener {
    void onSendEmailCode(String email, HttpListener listener);

    void onBindEmail(String email, String code, HttpListener listener);
}
