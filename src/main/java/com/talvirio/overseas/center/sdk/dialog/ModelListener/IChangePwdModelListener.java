/*
 * Model contract for changing a password, each call taking an HttpListener. Argument order
 * differs: onChangeEmailPwd takes the code first, onChangePwd the new password first.
 */
package com.talvirio.overseas.center.sdk.dialog.ModelListener;

import com.talvirio.overseas.center.sdk.http.HttpListener;

public interface IChangePwdModelListener {

    void onChangeEmailPwd(String vcode, String newPwd, HttpListener httpListener);

    void onChangePwd(String newPwd, String vcode, HttpListener httpListener);

    void onSendMobileCode(HttpListener httpListener);

    void onSendEmailCode(String email, HttpListener httpListener);
}
