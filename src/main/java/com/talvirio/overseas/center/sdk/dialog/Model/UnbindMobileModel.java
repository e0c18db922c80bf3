/*
 * Posts the requests of phone unbinding: a code request that names no number, identifying the user
 * only by id and token, and a check of the code the user entered. The code request hits the same
 * endpoint with the same fields as ChangePwdModel.onSendMobileCode.
 */
package com.talvirio.overseas.center.sdk.dialog.Model;

import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.dialog.ModelListener.IUnbindMobileModelListener;
import com.talvirio.overseas.center.sdk.http.Api;
import com.talvirio.overseas.center.sdk.http.HttpListener;
import com.talvirio.overseas.center.sdk.http.HttpUtils;
import com.talvirio.overseas.center.sdk.utils.SDKTools;

import java.util.HashMap;
import java.util.Map;

public class UnbindMobileModel implements IUnbindMobileModelListener {

    @Override
    public void onSendCode(HttpListener httpListener) {
        String url = Api.mBaseUrl.BIND_VCODE;
        Map<String,String> params = new HashMap<>();
        params.put("token", DataCenter.getInstance().getToken());
        params.put("userId",DataCenter.getInstance().getXyid());
        params.put("languageCode", SDKTools.getLanguage());
        HttpUtils.post(url,params,httpListener);
    }

    @Override
    public void onVerifyCode(String authCode, HttpListener httpListener) {
        // This model has no separate unbind call; verifying the code is its last request. The
        // value arrives as authCode but is sent under the vcode key.
        String url =Api.mBaseUrl.BIND_VCODE_VERIFY;
        Map<String,String> params = new HashMap<>();
        params.put("vcode",authCode);
        params.put("token",DataCenter.getInstance().getToken());
        params.put("userId",DataCenter.getInstance().getXyid());
        HttpUtils.post(url,params,httpListener);
    }
}
