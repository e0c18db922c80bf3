/*
 * Sends two JSON posts to the fuse base URL: a payment-limit query for an amount, and a birthday
 * binding tied to a payment amount. Both identify the user by the merged id from DataCenter rather
 * than the plain user id used by the other models, and both send method as an empty string.
 */
package com.talvirio.overseas.center.sdk.dialog.Model;

import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.dialog.ModelListener.IBirthdayModelListener;
import com.talvirio.overseas.center.sdk.http.Api;
import com.talvirio.overseas.center.sdk.http.HttpListener;
import com.talvirio.overseas.center.sdk.http.HttpUtils;

import java.util.HashMap;

/**
 * 支付限额查询与生日绑定
 */
public class BirthdayModel implements IBirthdayModelListener {

    @Override
    public void queryLimit(String money, String cpExtension, HttpListener httpListener) {
        HashMap<String,String> params = new HashMap<>();
        params.put("money",money);
        // Uses getMergeXyid, not getXyid, so this id can differ from the userId the account
        // requests send.
        params.put("xyid",DataCenter.getInstance().getMergeXyid());

        params.put("method","");
        // The caller's extension is forwarded unchanged here, while bindBirthday always sends an
        // empty extension.
        params.put("extension",cpExtension);
        HttpUtils.postJson(Api.mFuseUrl.QUERY_LIMIT,params,httpListener);
    }

    @Override
    public void bindBirthday(String payMoney, String birthday, HttpListener httpListener) {
        HashMap<String,String> params = new HashMap<>();
        params.put("money",payMoney);
        params.put("birthday",birthday);
        params.put("xyid",DataCenter.getInstance().getMergeXyid());

        params.put("method","");
        params.put("extension","");
        HttpUtils.postJson(Api.mFuseUrl.BIND_BIRTHDAY,params,httpListener);
    }
}
