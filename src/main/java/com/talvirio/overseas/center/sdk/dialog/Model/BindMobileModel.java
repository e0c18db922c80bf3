/*
 * Posts the form requests of a phone binding flow: asking for a verification code for a number,
 * then submitting the number with that code to either a bind endpoint or a new-number verification
 * endpoint. Replies go straight to the caller's HttpListener.
 */
package com.talvirio.overseas.center.sdk.dialog.Model;

import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.dialog.ModelListener.IBindMobileModelListener;
import com.talvirio.overseas.center.sdk.http.Api;
import com.talvirio.overseas.center.sdk.http.HttpListener;
import com.talvirio.overseas.center.sdk.http.HttpUtils;
import com.talvirio.overseas.center.sdk.utils.SDKTools;

import java.util.HashMap;
import java.util.Map;

/**
 * Model层数据请求
 **/
public class BindMobileModel implements IBindMobileModelListener {
	
	@Override
	public void onAuthCode(String requestFlag, String mobile, HttpListener httpListener) {

		// 绑定，发送验证码
		String url = Api.mBaseUrl.SEND_CODE;
		// Unlike the other requests here, the code request carries no user id or token, only the
		// number and the device language.
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("languageCode", SDKTools.getLanguage());
		HttpUtils.post(url, params, httpListener);
	}

	@Override
	public void onBindMobile(String mobile, String vcode, HttpListener httpListener) {
		// 发送绑定手机号
		String url = Api.mBaseUrl.BIND_MOBILE;
		// Carries user id and token from DataCenter but no languageCode.
		Map<String, String> params = new HashMap<String, String>();
		params.put("vcode", vcode);
		params.put("mobile", mobile);
		params.put("token", DataCenter.getInstance().getToken());
		params.put("userId", DataCenter.getInstance().getXyid());
		HttpUtils.post(url, params, httpListener);
	}

	@Override
	public void onBindNewMobile(String mobile, String vcode, HttpListener httpListener) {
		// Same four fields as onBindMobile; only the target URL differs, so the two cases are told
		// apart by endpoint alone.
		String url = Api.mBaseUrl.NEW_VERIFY_MOBILE;
		Map<String, String> params = new HashMap<String, String>();
		params.put("vcode", vcode);
		params.put("mobile", mobile);
		params.put("token", DataCenter.getInstance().getToken());
		params.put("userId", DataCenter.getInstance().getXyid());
		HttpUtils.post(url, params, httpListener);
	}
}
