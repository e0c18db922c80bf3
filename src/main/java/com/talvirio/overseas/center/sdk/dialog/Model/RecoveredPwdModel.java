/*
 * Sends the password-recovery requests in two parallel flows, one for phone and one for email.
 * Each flow first checks that the account owns the phone or address, then sends a verification
 * code, then submits the code. Each method builds a fresh parameter map and posts it through
 * HttpUtils to a URL from Api.mBaseUrl. No state is kept between calls, so the order of the steps
 * rests with the caller and the server, and every result arrives only through the HttpListener
 * passed in.
 */
package com.talvirio.overseas.center.sdk.dialog.Model;

import com.talvirio.overseas.center.sdk.dialog.ModelListener.IRecoveredPwdModelListener;
import com.talvirio.overseas.center.sdk.http.Api;
import com.talvirio.overseas.center.sdk.http.HttpListener;
import com.talvirio.overseas.center.sdk.http.HttpUtils;
import com.talvirio.overseas.center.sdk.utils.SDKTools;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码-Model层数据请求。The user is not logged in, so no token or userId is sent; the
 * account name goes under "account". RecoveredPwdPresenter passes (account, phoneCode+phone, ...)
 * and (account, email, ...).
 **/
public class RecoveredPwdModel implements IRecoveredPwdModelListener {

	// 校验账号与手机号的绑定关系（未绑定时服务器返回 301）
	@Override
	public void onAccountVerifyPhone(String account, String mobile, HttpListener httpListener) {
		String url = Api.mBaseUrl.ACCOUNT_VERIFY_PHONE;
		// The account checks send no languageCode, unlike the code-sending and code-checking
		// requests.
		Map<String, String> params = new HashMap<String, String>();
		params.put("account", account);
		params.put("mobile", mobile);
		HttpUtils.post(url, params, httpListener);
	}

	// 发送手机验证码
	@Override
	public void onPhoneVcode(String mobile, HttpListener httpListener) {
		String url = Api.mBaseUrl.SEND_CODE;
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		// The language is read at call time, so a language change applies from the next request
		// on.
		params.put("languageCode", SDKTools.getLanguage());
		HttpUtils.post(url, params, httpListener);
	}

	// 手机验证码找回密码：no new password is collected, the server sends the recovered one
	@Override
	public void onPhonePwdVcodeVerify(String account, String mobile, String vcode, HttpListener httpListener) {
		// Takes the same account and mobile as onAccountVerifyPhone, plus the code the user typed.
		String url = Api.mBaseUrl.PWD_VCODE_VERIFY_PHONE;
		Map<String, String> params = new HashMap<String, String>();
		params.put("account", account);
		params.put("mobile", mobile);
		params.put("vcode", vcode);
		params.put("languageCode", SDKTools.getLanguage());
		HttpUtils.post(url, params, httpListener);
	}

	// 校验账号与邮箱的绑定关系
	@Override
	public void onAccountVerifyEmail(String account, String email, HttpListener httpListener) {
		String url = Api.mBaseUrl.ACCOUNT_VERIFY_EMAIL;
		Map<String, String> params = new HashMap<String, String>();
		params.put("account", account);
		params.put("email", email);
		HttpUtils.post(url, params, httpListener);
	}

	// 发送邮箱验证码
	@Override
	public void onEmailVcode(String email, HttpListener httpListener) {
		String url = Api.mBaseUrl.SEND_EMAIL_CODE;
		Map<String, String> params = new HashMap<String, String>();
		params.put("email", email);
		params.put("languageCode", SDKTools.getLanguage());
		HttpUtils.post(url, params, httpListener);
	}

	// 邮箱验证码找回密码
	@Override
	public void onFgtPwdEmail(String account, String email, String emailCode, HttpListener httpListener) {
		String url = Api.mBaseUrl.PWD_VCODE_VERIFY_EMAIL;
		Map<String, String> params = new HashMap<String, String>();
		params.put("account", account);
		params.put("email", email);
		// The code goes under the key "emailCode" here, while the phone flow uses "vcode"; each
		// key must match what its endpoint expects.
		params.put("emailCode", emailCode);
		params.put("languageCode", SDKTools.getLanguage());
		HttpUtils.post(url, params, httpListener);
	}
}
