/*
 * Drives the bind-mobile and change-mobile dialogs: reads number, area code and verification code
 * from the view, validates them with ValidateUtils, and calls BindMobileModel with the area code
 * prepended to the number. A code request passes the current language and starts a 90-second
 * countdown when the request starts, cancelled on failure; both bind paths report the combined
 * number to the view on success. onCurrentCountry preselects the area code entry whose second
 * field matches the current country.
 */
package com.talvirio.overseas.center.sdk.dialog.presenter;

import android.app.Application;
import android.text.TextUtils;

import com.talvirio.common.Logger;
import com.talvirio.overseas.center.sdk.AllocationCenter;
import com.talvirio.overseas.center.sdk.common.BasePresenter;
import com.talvirio.overseas.center.sdk.dialog.Model.BindMobileModel;
import com.talvirio.overseas.center.sdk.dialog.ModelListener.IBindMobileModelListener;
import com.talvirio.overseas.center.sdk.http.HttpListener;
import com.talvirio.overseas.center.sdk.listener.IBindMobileListener;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;
import com.talvirio.overseas.center.sdk.utils.SDKTools;
import com.talvirio.overseas.center.sdk.utils.ValidateUtils;
import com.talvirio.overseas.center.sdk.utils.countdown.CountDownTimerUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @usage 绑定手机页面的Presenter
 */
public class BindMobilePresenter extends BasePresenter<IBindMobileListener.View> implements IBindMobileListener.Presenter {

    /**
     * At most one countdown at a time; replaced per code request, cleared on failure or by
     * cancelCountDown.
     */
    private CountDownTimerUtils mCountDownTimerUtils;
    private IBindMobileModelListener model;

    public BindMobilePresenter(IBindMobileListener.View view) {
        super(view);
        mView.setPresenter(this);
        this.model = new BindMobileModel();
    }

    /**
     * 发送验证码
     */
    @Override
    public void onAuthCode() {
        final String phone = mView.getMobile();
        final String language = SDKTools.getLanguage();//获取当前语言
        final String phoneCode = mView.getPhoneCode();//获取区号


        // The number is checked alone and again as phoneCode + phone; either failure shows the
        // same toast and sends nothing.
        if (!ValidateUtils.checkMobile(phone)) {
            showToast("xianyugame_login_login_failed_mobile_format");
            return;
        }
        if (!ValidateUtils.checkMobile(phoneCode + phone)) {
            showToast("xianyugame_login_login_failed_mobile_format");
            return;
        }
        // The language fills the interface's area argument, so the area code travels only inside
        // the combined number.
        model.onAuthCode(language, phoneCode + phone, new HttpListener() {
            @Override
            public void onHttpStart() {
                // Any earlier timer is stopped first, so repeated requests never leave two
                // countdowns on the same control.
                if (mCountDownTimerUtils != null) {
                    mCountDownTimerUtils.cancelTimer();
                    mCountDownTimerUtils = null;
                }
                // 90000 ms in total ticking every 1000 ms, i.e. 90 ticks.
                mCountDownTimerUtils = new CountDownTimerUtils(mView.getCodeView(),
                        90000, 1000);
                mCountDownTimerUtils.start();
            }
            @Override
            public void onHttpSuccess(JSONObject result, String msg) throws JSONException {
                Logger.e("--onAuthCode-- 验证码发送成功");
            }

            @Override
            public void onHttpFailure(String errorId, String errorMsg) {
                super.onHttpFailure(errorId, errorMsg);
                // Failure stops the countdown after the base handling runs.
                cancelCountDown();
                Logger.e("--onAuthCode-- 验证码发送失败");
            }
        });
    }

    /**
     * 绑定手机下一步
     */
    @Override
    public void onBindMobile() {
        final String mobile = mView.getMobile();
        final String phoneCode = mView.getPhoneCode();
        String vcode = mView.getAuthCode();

        if (!ValidateUtils.checkMobile(mobile)) {
            showToast("xianyugame_login_login_failed_mobile_format");
            return;
        }
        if (!ValidateUtils.checkMobile(phoneCode + mobile)) {
            showToast("xianyugame_login_login_failed_mobile_format");
            return;
        }
        // The code is checked last, so a bad number hides a bad code.
        if (!ValidateUtils.checkCode(vcode)) {
            showToast("xianyugame_login_login_failed_sms_format_error");
            return;
        }
        model.onBindMobile(phoneCode + mobile, vcode, new HttpListener() {
            @Override
            public void onHttpSuccess(JSONObject result, String msg) throws JSONException {
                showToast("xianyugame_uc_bind_success");
                Logger.e("--onBindMobile--  >绑定成功");
                // Reports the combined number built from values captured before the request, so
                // later edits in the view don't change it.
                mView.bindSucc(phoneCode + mobile);
            }

            @Override
            public void onHttpFailure(String errorId, String errorMsg) {
                super.onHttpFailure(errorId, errorMsg);
                // Error id "05" only selects a different log message; nothing else differs between
                // the branches.
                if(!TextUtils.isEmpty(errorId) && TextUtils.equals(errorId, "05")){
                    Logger.e("--onBindMobile--  >验证码失效");
                }else{
                    Logger.e("--onBindMobile--  >绑定失败");
                }
            }
        });
    }

    /**
     * 更换手机下一步
     */
    @Override
    public void onBindNewMobile() {
        final String mobile = mView.getMobile();
        final String phoneCode = mView.getPhoneCode();
        String vcode = mView.getAuthCode();

        // Unlike onBindMobile, only the combined number is validated, not the bare number.
        if (!ValidateUtils.checkMobile(phoneCode + mobile)) {
            showToast("xianyugame_login_login_failed_mobile_format");
            return;
        }
        if (!ValidateUtils.checkCode(vcode)) {
            showToast("xianyugame_login_login_failed_sms_format_error");
            return;
        }
        // Goes to onBindNewMobile, yet success reports through the same bindSucc as a first-time
        // bind.
        model.onBindNewMobile(phoneCode + mobile, vcode, new HttpListener() {
            @Override
            public void onHttpSuccess(JSONObject result, String msg) throws JSONException {
                showToast("xianyugame_uc_bind_success");
                Logger.e("--onBindMobile--  >更换手机成功");
                mView.bindSucc(phoneCode + mobile);

            }

            @Override
            public void onHttpFailure(String errorId, String errorMsg) {
                super.onHttpFailure(errorId, errorMsg);
                Logger.e("--onBindMobile--  >更换手机失败");
            }
        });
    }

    public void cancelCountDown() {
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancelTimer();
            mCountDownTimerUtils = null;
        }
    }

    /**
     * Lookup errors, including a missing resource or an entry without a second field, are caught
     * and only printed, leaving the view unchanged.
     */
    public void onCurrentCountry () {
        try {
            //获取当前国家
            String country = SDKTools.getCountry();
            //获取资源中的国家区号列表
            Application context = AllocationCenter.getInstance().getApplication();
            // Each entry is a comma-separated string; its second field is compared with the
            // current country and the whole split array goes to the view.
            String[] countryCodes = context.getResources().getStringArray(ResourceUtils.getAttrId(context, "xianyu_country_code"));
            Logger. e(" rl str : " + countryCodes.length);
            //筛选找到第一个匹配的区号
            for(int i= 0;i<countryCodes.length;i++){
                String[] codeFields = countryCodes[i].split(",");
                //根据当前国家进行比较选择
                if(TextUtils.equals(codeFields[1],country)){
                    mView.onDefault(codeFields);
                    return;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
