/*
 * Sends the auth request for a merged login and, on success, sets up the whole session. DataCenter
 * gets the logged-in flag, mode, xyid and token, and the VerifyListener receives the xyid and
 * token on the main thread. Registration or login is reported to AF and Facebook, the main dialog
 * is closed, the floating view is shown and an ad may be shown. parseDataBean reads "data" into
 * userid, token and state, then calls parseExtensionInfo and parseBindUserInfo in that order.
 * parseExtensionInfo sets the display name or saves a full user. For non-XIANYU modes,
 * parseBindUserInfo may swap userid and token for the bound user's. setAutoLogin must be called
 * before start() to take effect.
 */
package com.talvirio.overseas.center.sdk.task.merge;

import android.content.Context;
import android.text.TextUtils;

import com.talvirio.common.GsonUtil;
import com.talvirio.common.Logger;
import com.talvirio.common.StringUtils;
import com.talvirio.overseas.center.sdk.AllocationCenter;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.bean.BindUserBean;
import com.talvirio.overseas.center.sdk.bean.InitalizeBean;
import com.talvirio.overseas.center.sdk.bean.MergeLoginResDataBean;
import com.talvirio.overseas.center.sdk.bean.UserBean;
import com.talvirio.overseas.center.sdk.bean.XianyuType;
import com.talvirio.overseas.center.sdk.dialog.ADPopwindowDialog;
import com.talvirio.overseas.center.sdk.dialog.LoginingDialog;
import com.talvirio.overseas.center.sdk.dialog.MainDialog;
import com.talvirio.overseas.center.sdk.http.HttpListener;
import com.talvirio.overseas.center.sdk.http.HttpUtils;
import com.talvirio.overseas.center.sdk.listener.ShowToGuestListener;
import com.talvirio.overseas.center.sdk.listener.VerifyListener;
import com.talvirio.overseas.center.sdk.plugin.AFService;
import com.talvirio.overseas.center.sdk.plugin.facebook.FacebookUpload;
import com.talvirio.overseas.center.sdk.task.BaseTask;
import com.talvirio.overseas.center.sdk.utils.UtilTools;
import com.talvirio.overseas.center.sdk.widget.FloatViewManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MergeLoginTask implements BaseTask {

    /**
     * Set by parseDataBean and possibly replaced by parseBindUserInfo; the final values reach
     * DataCenter and the listener.
     */
    private String userid;
    private String token;
    /**
     * "1" makes success report a registration; any other value reports a login.
     */
    private String state = "0";
    /**
     * Set only in the Google, Facebook and Twitter branches of parseExtensionInfo; otherwise it
     * stays null.
     */
    private String extName;

    private Map<String, String> params;

    private int mLoginMode;
    private boolean isAutoLogin = false;

    /**
     * Read only in onHttpFailure, so it must be set before start().
     */
    public void setAutoLogin(boolean isAutoLogin){
        this.isAutoLogin = isAutoLogin;
    }
    // 回调
    private VerifyListener mVerifyListener;
    private Context mContext;

    public MergeLoginTask(Context context, Map<String, String> params, int mode) {
        this.params = params;
        this.mLoginMode = mode;
        mContext = context;

        // The listener is taken once here; later changes in DataCenter are not seen by this task.
        mVerifyListener = DataCenter.getInstance().getVerifyListener();
    }

    private void auth() {
        HttpUtils.postJson(AllocationCenter.getInstance().getAuth(), params, new HttpListener() {

            @Override
            public void onHttpStart() {
                // The base onHttpStart runs only when DataCenter tracks no LoginingDialog, for
                // example when LoginTask has not already shown one.
                LoginingDialog loginingDialog = DataCenter.getInstance().getLoginingDialog();
                if (loginingDialog == null) {
                    super.onHttpStart();
                }
            }

            @Override
            public void onHttpSuccess(JSONObject respJson, String msg) throws JSONException {
                // The logged-in flag and mode are set before parsing, so they stay set even if
                // "data" is missing or parsing fails; either is reported as an exception.
                DataCenter.getInstance().setLogined(true);
                DataCenter.getInstance().setCurrLoginMode(mLoginMode);

                JSONObject respInfo = respJson.optJSONObject("data");
                // When parsing throws, parseDataBean has already called onException. The else-if
                // therefore fires only for a missing "data", so each error is reported once.
                if (null != respInfo && parseDataBean(respInfo)) {
                    // For a third-party login with a bound user, these are the bound user's xyid
                    // and token, not the ones in "data".
                    DataCenter.getInstance().setMergeXyid(userid);
                    DataCenter.getInstance().setMergeToken(token);
                    if (mVerifyListener != null) {
                        DataCenter.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                Logger.d("---登录成功,回调给CP---");
                                mVerifyListener.onAuthResult(userid, token);
                            }
                        });
                    }
                    // TextUtils.equals treats a null state as unequal, so a missing state reports
                    // a login.
                    if (TextUtils.equals(state, "1")) {
                        Logger.d("--AF,FB---上报注册----");
                        AFService.getInstance().uploadRegister(userid);
                        FacebookUpload.getInstance().logCompletedRegistrationEvent("mobile");
                    } else {
                        Logger.d("--AF,FB---上报login----");
                        AFService.getInstance().uploadLogin(userid);
                        FacebookUpload.getInstance().logFb_login(userid);
                    }
                    DataCenter.getInstance().dismissMainDialog();
                    FloatViewManager.getInstance().showFloatingView();

                    //广告
                    InitalizeBean bean = DataCenter.getInstance().getInitalizeBean();
                    // The ad is shown only when the init bean exists and adStatus is exactly 1.
                    if(bean!=null && bean.getAdStatus() == 1){
                        ADPopwindowDialog dialog = new ADPopwindowDialog(mContext,bean.getAdData());
                        dialog.show();
                    }
                } else if (null == respInfo && mVerifyListener != null) {
                    mVerifyListener.onException("auth parse info error.");
                }

            }

            @Override
            public void onHttpFailure(String errorNo, String errorMsg) {

                Logger.d("----onHttpFailure--------code-" + errorNo + "--errorMsg" + errorMsg);
                // On auto-login, a failed auth reopens the main login dialog on the main thread
                // before the listener is told.
                if(isAutoLogin){
                    DataCenter.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                MainDialog mainDialog = new MainDialog(DataCenter.getInstance().getActivity());
                                mainDialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                if (mVerifyListener != null) {
                    mVerifyListener.onFailure(errorNo, errorMsg);
                }
            }

            @Override
            public void onHttpException(String errorMsg) {
                // Unlike onHttpFailure, this path does not reopen the main dialog when isAutoLogin
                // is set.
                Logger.d("----onHttpException--------errorMsg-" + errorMsg);
                if (mVerifyListener != null) {
                    mVerifyListener.onException(errorMsg);
                }
            }

            @Override
            public void onHttpFinish() {
                super.onHttpFinish();
                // Closes the LoginingDialog tracked in DataCenter, which may belong to an earlier
                // LoginTask.
                DataCenter.getInstance().dismissLoginingDialog();
            }
        });
    }

    /**
     * 解析登录成功后返回的数据信息
     */
    private boolean parseDataBean(JSONObject respInfo) {
        // Returns false only when an exception is thrown. If Gson yields null, userid and token
        // keep their earlier values and true is still returned.
        boolean parseRlt = true;
        try {
            MergeLoginResDataBean dataBean = GsonUtil.parseJsonWithGson(respInfo.toString(), MergeLoginResDataBean.class);
            if (null != dataBean) {
                userid = dataBean.getXyid();
                token = dataBean.getToken();

                String ext = dataBean.getExtension();
                this.state = dataBean.getState();

                String bindState = dataBean.getBindState();
                String bindUser = dataBean.getBindUser();

                // This must come before parseBindUserInfo, which checks DataCenter.isBind().
                DataCenter.getInstance().setBindState(bindState);

                // The extension is parsed first so that extName is ready when parseBindUserInfo
                // copies it into the bound user. A JSONException from bad extension text makes the
                // whole parse fail.
                parseExtensionInfo(ext);
                parseBindUserInfo(bindUser);
            }
        } catch (Exception e) {
            e.printStackTrace();
            parseRlt = false;
            if (mVerifyListener != null) {
                mVerifyListener.onException("auth parse info error.");
            }
            Logger.e("auth parse info error: " + e.toString());
        }
        return parseRlt;
    }

    private void parseBindUserInfo(String bindUser) throws Exception {
        // An empty bindUser string, or DataCenter reporting no bind, clears any bound user left
        // from before.
        if(StringUtils.isEmpty(bindUser) || !DataCenter.getInstance().isBind()){
            DataCenter.getInstance().setBindUserBean(null);
            return ;
        }

        BindUserBean bindUserBean = GsonUtil.parseJsonWithGson(bindUser, BindUserBean.class);
        // 非游客登录的，使用第三方获取的name值代替原来的
        if(mLoginMode != XianyuType.UCLoginMode.XIANYU_LOGIN.getValue()){
            String showName = bindUserBean.getChannelUserName();
            // The bound user's channel name is overwritten with the name from the extension. This
            // name can be null for a mode without its own branch in parseExtensionInfo.
            bindUserBean.setChannelUserName(extName);
            Logger.e("ShowName = " + showName + "；extName = " + extName);

            userid = bindUserBean.getXyid();
            token = bindUserBean.getToken();
            Logger.e("非游客登录，返回所关联的游客信息userid：" + userid);
        }

        DataCenter.getInstance().setBindUserBean(bindUserBean);

        Logger.e("parseBindUserInfo bindUserBean = " + bindUserBean);
    }

    private void parseExtensionInfo(String extensionStr)  throws Exception{
        if (!StringUtils.isEmpty(extensionStr)) {
            JSONObject extensionObj = new JSONObject(extensionStr);
            if (mLoginMode == XianyuType.UCLoginMode.GOOGLE_LOGIN.getValue()) {
                Logger.i("google登录成功");
                extName = extensionObj.optString("name");
                extensionObj.optString("sub");

                DataCenter.getInstance().setUCShowName(extName);
            } else if (mLoginMode == XianyuType.UCLoginMode.FACEBOOK_LOGIN.getValue()) {
                Logger.i("facebook登录成功");
                extName = extensionObj.optString("name");
                extensionObj.optString("id");

                DataCenter.getInstance().setUCShowName(extName);
            } else if (mLoginMode == XianyuType.UCLoginMode.XIANYU_LOGIN.getValue()) {
                Logger.i("xianyu登录成功");
                // For a XIANYU login, the extension is a whole user record. Its account falls back
                // to DataCenter's account, it is stored as the fuse user, it is saved to the
                // account list, and the pending guest callback is fired.
                UserBean mergeUserBean = GsonUtil.parseJsonWithGson(extensionStr, UserBean.class);
                if(TextUtils.isEmpty(mergeUserBean.getAccount())){
                    mergeUserBean.setAccount(DataCenter.getInstance().getAccount());
                }
                DataCenter.getInstance().setFuseUserBean(mergeUserBean);
                // 添加到帐号列表并处理更新游戏数据
                saveLoginInfo(mergeUserBean);
                showToGuest();

                Logger.e("xianyu account : " + DataCenter.getInstance().getAccount());
                DataCenter.getInstance().setUCShowName(DataCenter.getInstance().getAccount());
            }else if(mLoginMode == XianyuType.UCLoginMode.TWITTER_LOGIN.getValue()){
                Logger.i("Twitter登录成功");
                extName = extensionObj.optString("name");
                extensionObj.optString("id");

                Logger.i("Twitter登录成功 extName : " + extName);
                DataCenter.getInstance().setUCShowName(extName);
            }
        }
    }

    /**
     * Uses DataCenter's account, not the bean's, and does nothing when that account is empty. The
     * account is added to the list every time. The token is rewritten only when it changed: saved
     * "t1" with new "t2" is saved, while "t2" with "t2" is not.
     */
    private void saveLoginInfo(UserBean userBean) {
        String account = DataCenter.getInstance().getAccount();
        if (!StringUtils.isEmpty(account)) {
            String savedToken = UtilTools.getTokenByAccount(account);
            // 添加闲娱账号到缓存帐号而已
            UtilTools.updateAccountList(account);
            if (StringUtils.isEmpty(savedToken) || !TextUtils.equals(userBean.getToken(), savedToken)) {
                UtilTools.saveUserTokenAndXyid(account, userBean.getToken(), userBean.getXyid());
            }
        }
    }

    //第一次游客登陆成功再别的方式登陆回调
    private void showToGuest() {
        // The listener fires once, only while guest registration is flagged, and is then removed
        // from DataCenter.
        if (DataCenter.getInstance().isGuestReg() && DataCenter.getInstance().getShowToGuestListener() != null) {
            ShowToGuestListener listener = DataCenter.getInstance().getShowToGuestListener();
            listener.show();
            DataCenter.getInstance().setShowToGuestListener(null);
        }
    }

    @Override
    public void start() {
        auth();
    }
}
