/*
 * Handles the outcome of a login. On success it stores the account and regSource from the
 * extension JSON in the current UserBean, saves the raw JSON under "loginUserJson", and starts a
 * MergeLoginTask with checkUpdate, extension and adId. In the "japan" area, when DataCenter also
 * reports Japan, the JSON is saved again under "japanloginjson". Cancel and failure both report
 * code "-2" to the verify listener, if one is set.
 */
package com.talvirio.overseas.center.sdk.task;

import android.text.TextUtils;

import com.talvirio.common.Logger;
import com.talvirio.common.StringUtils;
import com.talvirio.common.Ut;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.UserBean;
import com.talvirio.overseas.center.sdk.bean.XianyuType;
import com.talvirio.overseas.center.sdk.listener.LoginUCListener;
import com.talvirio.overseas.center.sdk.listener.VerifyListener;
import com.talvirio.overseas.center.sdk.task.merge.MergeLoginTask;
import com.talvirio.overseas.center.sdk.utils.PluginFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登录返回数据
 */
public class LoginCallback extends LoginUCListener {

    @Override
    public void onSuccess(int loginType, String extension) {
        Logger.i("---LoginCallback--extension-"+extension);
        // These three fields make up the merge-login request; extension is the raw login JSON
        // exactly as received.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("checkUpdate", "0");
        paramsMap.put("extension", extension);
        paramsMap.put("adId", DataCenter.getInstance().getAdvertisingId());

        // The user data is saved before the merge task starts, so the current user already holds
        // the account when merging begins.
        saveUCData(extension);
        // 保存账号的 json 数据
        Ut.setStringParam(DataCenter.getInstance().getActivity(), "loginUserJson", extension);

        MergeLoginTask mergeLoginTask = new MergeLoginTask(DataCenter.getInstance().getActivity(), paramsMap, loginType);
        mergeLoginTask.start();

        // Both checks must pass: the plugin configuration must say "japan", and DataCenter must
        // report Japan; either one alone skips the extra save.
        if (TextUtils.equals(PluginFactory.getInstance().getAreaType(),"japan")) {
            if (DataCenter.getInstance().IsJapan()) {
                Ut.setStringParam(DataCenter.getInstance().getActivity(), "japanloginjson", extension);
            }
        }
    }

    @Override
    public void onSuccess(int loginType, String extension, boolean isAutoLogin) {
        Logger.i("---LoginCallback--extension-"+extension);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("checkUpdate", "0");
        paramsMap.put("extension", extension);
        paramsMap.put("adId", DataCenter.getInstance().getAdvertisingId());

        saveUCData(extension);
        Ut.setStringParam(DataCenter.getInstance().getActivity(), "loginUserJson", extension);
        MergeLoginTask mergeLoginTask = new MergeLoginTask(DataCenter.getInstance().getActivity(), paramsMap, loginType);
        mergeLoginTask.setAutoLogin(isAutoLogin);
        mergeLoginTask.start();

        if (TextUtils.equals(PluginFactory.getInstance().getAreaType(),"japan")) {
            if (DataCenter.getInstance().IsJapan()) {
                Ut.setStringParam(DataCenter.getInstance().getActivity(), "japanloginjson", extension);
            }
        }
    }

    /***
     * 解析字段保存用户数据
     * @param extension
     */
    private void saveUCData(String extension) {
        // An empty extension leaves the current user untouched, though the callers still save and
        // send it.
        if (!StringUtils.isEmpty(extension)) {
            try {
                JSONObject json = new JSONObject(extension);
                // optString returns an empty string for a missing key, so a reply without
                // regSource stores "" rather than null.
                String account = json.optString("account");
                String regSource = json.optString("regSource");

                // 当前用户信息 保存起来
                UserBean userBean = DataCenter.getInstance().getCurrUserBean();
                // A new bean is created with the TOKEN_LOGIN type only when none exists; an
                // existing bean keeps its type and other fields.
                if (userBean == null) userBean = new UserBean(XianyuType.UCTaskType.TOKEN_LOGIN);
                userBean.setAccount(account);
                userBean.setRegSource(regSource);
                DataCenter.getInstance().setCurrUserBean(userBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCancel() {
        // Cancel and failure send the same "-2" code, so the listener cannot tell them apart; with
        // no listener set, nothing happens.
        VerifyListener verifyListener = DataCenter.getInstance().getVerifyListener();
        if (verifyListener != null) verifyListener.onFailure("-2","失败");
    }

    @Override
    public void onFailure() {
        VerifyListener verifyListener = DataCenter.getInstance().getVerifyListener();
        if (verifyListener != null) verifyListener.onFailure("-2","失败");
    }
}
