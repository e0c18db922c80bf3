/*
 * Sends a login request to the given url and turns the reply into either a stored current user or
 * a cleared session. start() calls doLogin, which adds a "method" entry derived from the url to
 * the params map and posts it. On start, the HTTP callbacks show a progress dialog. On success
 * they parse "data" into a UserBean and hand a JSON summary to the listener; on failure or
 * exception they report onFailure, blank the saved token and close the dialogs. When the passed
 * dialog is a MainDialog, both constructors register it with DataCenter. With isAutoLogin set, a
 * failure reply opens a fresh MainDialog on the main thread.
 */
package com.talvirio.overseas.center.sdk.task;

import android.content.Context;

import com.talvirio.common.GsonUtil;
import com.talvirio.common.StringUtils;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.UserBean;
import com.talvirio.overseas.center.sdk.bean.XianyuType;
import com.talvirio.overseas.center.sdk.dialog.BaseDialog;
import com.talvirio.overseas.center.sdk.dialog.LoginingDialog;
import com.talvirio.overseas.center.sdk.dialog.MainDialog;
import com.talvirio.overseas.center.sdk.http.Api;
import com.talvirio.overseas.center.sdk.http.HttpListener;
import com.talvirio.overseas.center.sdk.http.HttpUtils;
import com.talvirio.overseas.center.sdk.listener.LoginUCListener;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;
import com.talvirio.overseas.center.sdk.utils.UtilTools;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginTask implements BaseTask {

    private Context mContext;
    private String url;
    private Map<String, String> params;
    private LoginUCListener loginUCListener;
    private BaseDialog mDialog;
    private XianyuType.UCTaskType type;
    private String mAccount;
    /**
     * Only the eight-argument constructor can set this. When true, a failure reply reopens the
     * main login dialog so the user can log in by hand.
     */
    private boolean isAutoLogin = false;

    /**
     * Same as the other constructor, with isAutoLogin left false.
     */
    public LoginTask(Context context, String url, Map<String, String> params, LoginUCListener listener,
                     BaseDialog baseDialog, XianyuType.UCTaskType type, String account) {
        this.mContext = context;
        this.url = url;
        this.params = params;
        this.loginUCListener = listener;
        this.mDialog = baseDialog;
        this.type = type;
        this.mAccount = account;
        // Only a MainDialog is handed to DataCenter. Other BaseDialog kinds are kept just to host
        // the progress dialog and for dismiss().
        if (mDialog != null && mDialog instanceof MainDialog) {
            DataCenter.getInstance().setMainDialog((MainDialog) mDialog);
        }
    }

    public LoginTask(Context context, String url, Map<String, String> params, LoginUCListener listener,
                     BaseDialog baseDialog, XianyuType.UCTaskType type, String account, boolean isAutoLogin) {
        this.mContext = context;
        this.url = url;
        this.params = params;
        this.loginUCListener = listener;
        this.mDialog = baseDialog;
        this.type = type;
        this.mAccount = account;
        this.isAutoLogin = isAutoLogin;
        if (mDialog != null && mDialog instanceof MainDialog) {
            DataCenter.getInstance().setMainDialog((MainDialog) mDialog);
        }
    }

    private void doLogin() {
        // put writes into the map given to the constructor, so the caller's map keeps this key
        // after the task ends.
        params.put("method", Api.getMethodName(url));
        HttpUtils.post(url, params, new HttpListener() {

            @Override
            public void onHttpStart() {
                // The progress dialog is shown only when a dialog was given. The LoginingDialog is
                // also stored in DataCenter so that DataCenter.dismissLoginingDialog() can close
                // it later, here or from another task.
                if (mDialog != null) {
                    LoginingDialog loginingDialog = new LoginingDialog(mDialog.getContext(), mAccount);
                    mDialog.buildProgressDialog(loginingDialog).show();
                    DataCenter.getInstance().setLoginingDialog(loginingDialog);
                }
            }

            @Override
            public void onHttpSuccess(JSONObject respJson, final String msg) throws JSONException {

                JSONObject dataObj = respJson.optJSONObject("data");
                // doParseLoginRltInfo yields null when Gson throws or returns null, so an
                // unparsable "data" ends up on the same failure path as a missing one.
                UserBean userBean = null == dataObj ? null : doParseLoginRltInfo(dataObj);
                if (null != userBean) {
                    doSucLogin(userBean);
                } else {
                    // A response without a readable "data" object goes down the failure path with
                    // code "-1", so the token is cleared and the dialogs are closed as for a server
                    // error.
                    onHttpFailure("-1",
                            ResourceUtils.getValueStringByResId(mContext, "xianyugame_net_server_error"));
                }
            }

            @Override
            public void onHttpFailure(String errorNo, final String errorMsg) {

                super.onHttpFailure(errorNo, errorMsg);
                if (loginUCListener != null) {
                    loginUCListener.onFailure();
                }
                // The listener hears onFailure first; then the token saved for DataCenter's
                // current account is blanked and both dialogs are closed.
                cleanUserInfo();
                dismiss();
                if(isAutoLogin){
                    DataCenter.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The new dialog is built on DataCenter's activity rather than on
                                // mDialog. Any exception while creating or showing it is printed
                                // and swallowed.
                                MainDialog mainDialog = new MainDialog(DataCenter.getInstance().getActivity());
                                mainDialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }

            @Override
            public void onHttpException(String errorMsg) {
                if (loginUCListener != null) {
                    loginUCListener.onFailure();
                }
                // Unlike onHttpFailure, this path does not reopen the main dialog when isAutoLogin
                // is set.
                cleanUserInfo();
                dismiss();
            }

            @Override
            public void onHttpFinish() {
            }
        });
    }

    /**
     * Closes both the progress dialog hosted by mDialog and the LoginingDialog tracked in
     * DataCenter. The second call runs even when mDialog is null.
     */
    private void dismiss() {
        if (mDialog != null) {
            mDialog.dismissProgressDialog();
        }
        DataCenter.getInstance().dismissLoginingDialog();
    }

    @Override
    public void start() {
        doLogin();
    }

    /**
     * Parses the "data" JSON into a UserBean, stamps it with this task's type value and fills a
     * missing account. For example, data with account "" and a task account of "abc" gives a bean
     * with account "abc". Any exception is printed and null is returned.
     */
    private UserBean doParseLoginRltInfo(JSONObject dataObj) {

        UserBean userBean = null;
        try {

            userBean = GsonUtil.parseJsonWithGson(dataObj.toString(), UserBean.class);

            if (null != userBean) {
                userBean.setType(type.getValue());

                if (StringUtils.isEmpty(userBean.getAccount())) {
                    userBean.setAccount(mAccount);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userBean;
    }

    /**
     * The bean is stored in DataCenter before the listener is told. The reported loginMode is
     * fixed to XIANYU_LOGIN whatever the task type. If building the JSON throws, the listener gets
     * onFailure instead, but the bean stays stored.
     */
    private void doSucLogin(UserBean userBean) {
        DataCenter.getInstance().setCurrUserBean(userBean);
        if (null != loginUCListener) {
            XianyuType.UCLoginMode loginMode = XianyuType.UCLoginMode.XIANYU_LOGIN;
            JSONObject json = new JSONObject();
            try {
                json.put("uid", userBean.getXyid());
                json.put("token", userBean.getToken());
                json.put("userName", userBean.getUserName());
                json.put("loginMode", loginMode.getValue());
                json.put("account", userBean.getAccount());
                json.put("regSource", userBean.getRegSource());
                loginUCListener.onSuccess(loginMode.getValue(), json.toString());
            } catch (Exception e) {
                e.printStackTrace();
                loginUCListener.onFailure();
            }
        }
    }

    /**
     * Saves empty token and xyid for DataCenter's current account, which need not be mAccount. It
     * then marks the session as logged out and, for a MainDialog, clears its password field.
     */
    private void cleanUserInfo() {
        UtilTools.saveUserTokenAndXyid(DataCenter.getInstance().getAccount(), "", "");
        DataCenter.getInstance().setLogined(false);
        if (mDialog != null && (mDialog instanceof MainDialog)) {
            ((MainDialog) mDialog).cleanPassword();
        }
    }
}
