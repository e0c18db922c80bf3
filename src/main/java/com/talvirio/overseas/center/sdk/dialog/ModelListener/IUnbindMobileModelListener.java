/*
 * Model contract for unbinding a mobile number: request a code with no arguments, then verify a
 * code; both take an HttpListener.
 */
package com.talvirio.overseas.center.sdk.dialog.ModelListener;

import com.talvirio.overseas.center.sdk.http.HttpListener;

public interface IUnbindMobileModelListener {
	void onVerifyCode(String vcode, HttpListener httpListener);

	void onSendCode( HttpListener httpListener);
}
