/*
 * Builds and posts the two form requests of an email binding flow: one asks the server to send a
 * code to an address, the other submits that address together with the received code. Both attach
 * the current user id and token read from the shared DataCenter singleton plus the device
 * language, and hand the server reply to the caller's HttpListener without reading it.
 */
package com.talvirio.overseas.center.sdk.dialog.Model;

import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.dialog.ModelListener.IBindEmailModelListener;
import com.talvirio.overseas.center.sdk.http.Api;
import com.talvirio.overseas.center.sdk.http.HttpListener;
import com.talvirio.overseas.center.sdk.http.HttpUtils;
import com.talvirio.overseas.center.sdk.utils.SDKTools;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定邮箱-Model层数据请求
 **/
public class BindEmailModel implements IBindEmailModelListener {

	@Override
	public void onSendEmailCode(String email, HttpListener httpListener) {
		// 发送邮件
		String url = Api.mBaseUrl.SEND_EMAIL_CODE;
		// User id and token are read from DataCenter at call time, so they reflect whichever
		// session it holds when the request is built.
		Map<String, String> params = new HashMap<String, String>();
		params.put("email", email);
		params.put("userId", DataCenter.getInstance().getXyid());
		params.put("token", DataCenter.getInstance().getToken());
		params.put("languageCode", SDKTools.getLanguage());
		HttpUtils.post(url, params, httpListener);
	}

	@Override
	public void onBindEmail(String email, String emailCode, HttpListener httpListener) {
		// Same fields as the code request plus emailCode, posted to a separate endpoint.
		String url = Api.mBaseUrl.BIND_EMAIL;
		Map<String, String> params = new HashMap<String, String>();
		params.put("emailCode", emailCode);
		params.put("email", email);
		params.put("userId", DataCenter.getInstance().getXyid());
		params.put("token", DataCenter.getInstance().getToken());
		params.put("languageCode", SDKTools.getLanguage());
		HttpUtils.post(url, params, httpListener);
	}
}
