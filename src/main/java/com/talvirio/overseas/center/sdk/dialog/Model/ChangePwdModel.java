/*
 * Posts the requests of two password change routes, one confirmed by a code sent to the bound
 * phone and one by a code sent to an email account. Each route has a code request and a change
 * request; the change requests carry the new password and a code along with the user id and token
 * from DataCenter, and every reply goes to the caller's HttpListener.
 */
package com.talvirio.overseas.center.sdk.dialog.Model;

import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.dialog.ModelListener.IChangePwdModelListener;
import com.talvirio.overseas.center.sdk.http.Api;
import com.talvirio.overseas.center.sdk.http.HttpListener;
import com.talvirio.overseas.center.sdk.http.HttpUtils;
import com.talvirio.overseas.center.sdk.utils.SDKTools;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码-Model
 **/
public class ChangePwdModel implements IChangePwdModelListener {

	@Override
	public void onSendMobileCode(HttpListener httpListener) {
		// The phone code request takes no number; it identifies the user only by id and token,
		// plus the language.
		String url = Api.mBaseUrl.BIND_VCODE;
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", DataCenter.getInstance().getXyid());
		params.put("token", DataCenter.getInstance().getToken());
		params.put("languageCode", SDKTools.getLanguage());
		HttpUtils.post(url, params, httpListener);
	}

	@Override
	public void onSendEmailCode(String account, HttpListener httpListener) {
		// Keyed by account and token with no userId; UnbindEmailModel.onSendBindCode posts the
		// same three fields to this same endpoint.
		String url = Api.mBaseUrl.BIND_USER_EMAIL;
		Map<String, String> params = new HashMap<String, String>();
		params.put("account", account);
		params.put("token", DataCenter.getInstance().getToken());
        params.put("languageCode", SDKTools.getLanguage());
		HttpUtils.post(url, params, httpListener);
	}

	@Override
	public void onChangePwd(String newPassword, String vcode, HttpListener httpListener) {
		String url = Api.mBaseUrl.CHANGE_PWD;
		Map<String, String> params = new HashMap<String, String>();
		// Key names differ between routes: password and vcode here, newPassword and emailCode in
		// the email route, so each pair must stay with its own endpoint.
		params.put("password", newPassword);
		params.put("vcode", vcode);
		params.put("userId", DataCenter.getInstance().getXyid());
		params.put("token", DataCenter.getInstance().getToken());
		HttpUtils.post(url, params, httpListener);
	}

	@Override
	public void onChangeEmailPwd(String emailCode, String newPassword, HttpListener httpListener) {
		// Neither change request sends languageCode, unlike the two code requests.
		String url = Api.mBaseUrl.CHONGE_PWD_EMAIL;
		Map<String, String> params = new HashMap<String, String>();
		params.put("newPassword", newPassword);
		params.put("emailCode", emailCode);
		params.put("userId", DataCenter.getInstance().getXyid());
		params.put("token", DataCenter.getInstance().getToken());
		HttpUtils.post(url, params, httpListener);
	}
}
