/*
 * Posts the two requests of email unbinding: asking for a code to be sent to the given address,
 * then submitting that address with the code along with the current user id and token. Replies go
 * to the caller's HttpListener unread.
 */
package com.talvirio.overseas.center.sdk.dialog.Model;

import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.dialog.ModelListener.IUnbindEmailModelListener;
import com.talvirio.overseas.center.sdk.http.Api;
import com.talvirio.overseas.center.sdk.http.HttpListener;
import com.talvirio.overseas.center.sdk.http.HttpUtils;
import com.talvirio.overseas.center.sdk.utils.SDKTools;

import java.util.HashMap;
import java.util.Map;

/**
 * Model层
 */
public class UnbindEmailModel implements IUnbindEmailModelListener {

	@Override
	public void onSendBindCode(String email, HttpListener httpListener) {
		// Shares endpoint and field layout with ChangePwdModel.onSendEmailCode, putting the email
		// into the account field; no userId is sent.
		String url = Api.mBaseUrl.BIND_USER_EMAIL;
		Map<String, String> params = new HashMap<>();
		params.put("token", DataCenter.getInstance().getToken());
		params.put("account", email);
        params.put("languageCode", SDKTools.getLanguage());
		HttpUtils.post(url, params, httpListener);
	}

	//解绑
	@Override
	public void onUnBindEamil(String email, String emailCode,HttpListener httpListener) {
		// Compared with the code request, this adds userId and emailCode and drops languageCode.
		String url = Api.mBaseUrl.UN_BIND_EMAIL;
		Map<String, String> params = new HashMap<>();
		params.put("token", DataCenter.getInstance().getToken());
		params.put("userId", DataCenter.getInstance().getXyid());
		params.put("email", email);
		params.put("emailCode", emailCode);
		HttpUtils.post(url, params, httpListener);
	}
}
