/*
 * Model contract for password recovery with parallel phone and email paths: a step pairing user
 * name with phone or email, a code request, and a final step taking user name, contact and code.
 * Every call takes an HttpListener.
 */
package com.talvirio.overseas.center.sdk.dialog.ModelListener;

import com.talvirio.overseas.center.sdk.http.HttpListener;

public interface IRecoveredPwdModelListener {

    void onAccountVerifyPhone(String userName, String mobile, HttpListener httpListener);

    void onPhoneVcode(String phone, HttpListener httpListener);

    void onPhonePwdVcodeVerify(String userName, String mobile, String vcode, HttpListener httpListener);

    void onAccountVerifyEmail(String userName, String email, HttpListener httpListener);

    void onEmailVcode(String email, HttpListener httpListener);

    void onFgtPwdEmail(String userName, String email, String vcode, HttpListener httpListener);
}
