/*
 * Model contract for binding a mobile number; BindMobilePresenter passes the current language as
 * the area argument and area-code-prefixed numbers elsewhere.
 */
package com.talvirio.overseas.center.sdk.dialog.ModelListener;

import com.talvirio.overseas.center.sdk.http.HttpListener;

public interface IBindMobileModelListener {
    void onAuthCode(String area, String mobile, HttpListener listener);

    void onBindMobile(String mobile, String code, HttpListener listener);

    void onBindNewMobile(String mobile, String code, HttpListener listener);
}
