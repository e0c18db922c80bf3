/*
 * Presenter for the password recovery dialog, with parallel phone and email flows. Each flow first
 * asks the model whether the account is bound to the entered phone or email. On success it
 * requests a verification code and starts a 90-second countdown on the view's code button.
 * Submitting the code then recovers the password and calls the view's success callback. Both flows
 * share one countdown field, so each new send cancels any running timer. onCurrentCountry
 * preselects a dial code by matching the device country against a string-array resource.
 */
package com.talvirio.overseas.center.sdk.dialog.presenter;

import android.app.Application;
import android.text.TextUtils;

import com.talvirio.common.Logger;
import com.talvirio.overseas.center.sdk.AllocationCenter;
import com.talvirio.overseas.center.sdk.common.BasePresenter;
import com.talvirio.overseas.center.sdk.dialog.BaseDialog;
import com.talvirio.overseas.center.sdk.dialog.Model.RecoveredPwdModel;
import com.talvirio.overseas.center.sdk.dialog.ModelListener.IRecoveredPwdModelListener;
import com.talvirio.overseas.center.sdk.http.HttpListener;
import com.talvirio.overseas.center.sdk.listener.IRecoveredPwdListener;
import com.talvirio.overseas.center.sdk.utils.ResourceUtils;
import com.talvirio.overseas.center.sdk.utils.SDKTools;
import com.talvirio.overseas.center.sdk.utils.ValidateUtils;
import com.talvirio.overseas.center.sdk.utils.countdown.CountDownTimerUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RecoveredPwdPresenter extends BasePresenter<IRecoveredPwdListener.View> implements IRecoveredPwdListener.Presenter {
    /**
     * Every network request in this presenter goes through this model.
     */
    private IRecoveredPwdModelListener model;
    /**
     * Holds at most one running countdown and is null when none runs; both send methods and
     * cancelCountDown keep it that way.
     */
    private CountDownTimerUtils mCountDownTimerUtils;
    private BaseDialog dialog;

    public RecoveredPwdPresenter(IRecoveredPwdListener.View view) {
        super(view);
        view.setPresenter(this);
        model = new RecoveredPwdModel();
        dialog = (BaseDialog) mView;
    }

    /**
     * @description 校验账号与手机号的绑定关系，通过后发送验证码
     */
    @Override
    public void onAccountVerifyPhone() {
        // In the phone flow getBindAccount holds the phone number; in the email flow the same
        // field holds the email.
        final String phone = mView.getBindAccount();
        final String phonecode = mView.getPhoneCode();
        String account = mView.getAccount();
        Logger.e("-onAccountVerifyPhone-  phone : " + phone + "    phonecode : " + phonecode);
        // An empty account is only logged and the user sees nothing, so the view must supply the
        // account before these methods are used.
        if (TextUtils.isEmpty(account)) {
            Logger.e("account = null , 账号为空，大BUG呀");
        } else if (!ValidateUtils.checkMobile(phone)) {
            showToast("xianyugame_login_login_failed_mobile_format");
        } else {
            // Dial code and number are sent joined with no separator, e.g. code 44 and number
            // 7700900123 become 447700900123; the same joined string is reused for the code
            // request.
            model.onAccountVerifyPhone(account, phonecode + phone, new HttpListener() {
                @Override
                public void onHttpSuccess(JSONObject jsonObject, String msg) throws JSONException {
                    Logger.e("-onAccountVerifyPhone-  账号和手机 具有绑定关系");
                    onSendPoneCode(phonecode + phone);
                }

                @Override
                public void onHttpFailure(String responseCode, String responseInfo) {
                    Logger.e("-onAccountVerifyPhone-  账号和手机 没有绑定关系");
                    // Response code 301 gets the phone binding warning; every other failure gets
                    // HttpListener's default handling.
                    if (TextUtils.equals(responseCode, "301")) {
                        dialog.showWarnDialog("xianyugame_bind_account_by_phone", null);
                    } else {
                        super.onHttpFailure(responseCode, responseInfo);
                    }
                }
            });
        }
    }

    /**
     * @description 校验账号与邮箱的绑定关系，通过后发送验证码
     */
    @Override
    public void onAccountVerifyEmail() {
        final String email = mView.getBindAccount();
        String account = mView.getAccount();
        if (TextUtils.isEmpty(account)) {
            Logger.e("account = null , 账号为空，大BUG呀");
        } else if (!ValidateUtils.checkEmail(email)) {
            showToast("xianyugame_login_invalid_email");
        } else {
            model.onAccountVerifyEmail(account, email, new HttpListener() {
                @Override
                public void onHttpSuccess(JSONObject jsonObject, String msg) throws JSONException {
                    Logger.e("-onAccountVerifyPhone-  账号和邮箱 具有绑定关系");
                    onSendEmailCode(email);
                }

                @Override
                public void onHttpFailure(String responseCode, String responseInfo) {
                    Logger.e("-onAccountVerifyPhone-  账号和邮箱 没有绑定关系");
                    // Unlike the phone flow, every failure code here shows the email binding
                    // warning, and the default failure handling is not called.
                    dialog.showWarnDialog("xianyugame_bind_account_by_email", null);
                }
            });
        }
    }

    /**
     * @param mobile 区号加手机号
     * @description 发送手机验证码并开始倒计时
     */
    @Override
    public void onSendPoneCode(String mobile) {
        Logger.e("-onSendPoneCode-  mobile : " + mobile);
        model.onPhoneVcode(mobile, new HttpListener() {
            @Override
            public void onHttpStart() {
                // Any earlier countdown is stopped first so two timers never drive the same code
                // view.
                if (null != mCountDownTimerUtils) {
                    mCountDownTimerUtils.cancelTimer();
                    mCountDownTimerUtils = null;
                }
                // 90000 ms in 1000 ms steps gives 90 ticks. The countdown starts when the request
                // starts, not when it succeeds.
                mCountDownTimerUtils = new CountDownTimerUtils(mView.getCodeView(), 90000, 1000);
                mCountDownTimerUtils.start();
            }

            @Override
            public void onHttpSuccess(JSONObject jsonObject, String msg) throws JSONException {
                Logger.e("--onPhoneVcode-- 验证码发送成功");
            }

            @Override
            public void onHttpFailure(String responseCode, String responseInfo) {
                super.onHttpFailure(responseCode, responseInfo);
                // On failure the countdown started in onHttpStart is stopped after the default
                // failure handling runs, so the user can resend.
                cancelCountDown();
                Logger.e("--onPhoneVcode-- 验证码发送失败");
            }
        });
    }

    /**
     * @param email 邮箱
     * @description 发送邮箱验证码并开始倒计时
     */
    @Override
    public void onSendEmailCode(String email) {
        model.onEmailVcode(email, new HttpListener() {
            @Override
            public void onHttpStart() {
                if (null != mCountDownTimerUtils) {
                    mCountDownTimerUtils.cancelTimer();
                    mCountDownTimerUtils = null;
                }
                // Same 90-second countdown as the phone flow, sharing the single timer field.
                mCountDownTimerUtils = new CountDownTimerUtils(mView.getCodeView(), 90000, 1000);
                mCountDownTimerUtils.start();
            }

            @Override
            public void onHttpSuccess(JSONObject jsonObject, String msg) throws JSONException {
                Logger.e("--onEmailVcode-- 验证码发送成功");
            }

            @Override
            public void onHttpFailure(String responseCode, String responseInfo) {
                super.onHttpFailure(responseCode, responseInfo);
                cancelCountDown();
                Logger.e("--onEmailVcode-- 验证码发送失败");
            }
        });
    }

    /**
     * @description 通过手机验证码找回密码
     */
    @Override
    public void onRecoveredPwdPhone() {
        final String phone = mView.getBindAccount();
        final String phonecode = mView.getPhoneCode();
        String account = mView.getAccount();
        String vcode = mView.getCode();
        Logger.e("-onAccountVerifyPhone-  phone : " + phone + "    phonecode : " + phonecode);
        // Checks run in order: account, phone format, code format, and stop at the first failure.
        if (TextUtils.isEmpty(account)) {
            Logger.e("account = null , 账号为空，大BUG呀");
        } else if (!ValidateUtils.checkMobile(phone)) {
            showToast("xianyugame_login_login_failed_mobile_format");
        } else if (!ValidateUtils.checkCode(vcode)) {
            showToast("xianyugame_login_login_failed_sms_format_error");
        } else {
            // The phone is joined with its dial code the same way as in onAccountVerifyPhone, so
            // both requests send the same number.
            model.onPhonePwdVcodeVerify(account, phonecode + phone, vcode, new HttpListener() {
                @Override
                public void onHttpSuccess(JSONObject jsonObject, String msg) throws JSONException {
                    mView.onRecPhoneSucc();
                }

                @Override
                public void onHttpFailure(String responseCode, String responseInfo) {
                    super.onHttpFailure(responseCode, responseInfo);
                    Logger.e("-onRecoveredPwdPhone- 密码找回失败");
                }
            });
        }
    }

    /**
     * @description 通过邮箱验证码找回密码
     */
    @Override
    public void onRecoveredPwdEmail() {
        String email = mView.getBindAccount();
        String account = mView.getAccount();
        String vcode = mView.getCode();
        if (TextUtils.isEmpty(account)) {
            Logger.e("account = null , 账号为空，大BUG呀");
        } else if (!ValidateUtils.checkCode(vcode)) {
            showToast("xianyugame_login_login_failed_sms_format_error");
        } else if (!ValidateUtils.checkEmail(email)) {
            showToast("xianyugame_login_invalid_email");
        } else {
            model.onFgtPwdEmail(account, email, vcode, new HttpListener() {
                @Override
                public void onHttpSuccess(JSONObject jsonObject, String msg) throws JSONException {
                    // Success only notifies the view; the running countdown is left as it is.
                    mView.onRecEmailSucc();
                }

                @Override
                public void onHttpFailure(String responseCode, String responseInfo) {
                    super.onHttpFailure(responseCode, responseInfo);
                    Logger.e("-onRecoveredPwdEmail- 密码找回失败");
                }
            });
        }
    }

    /**
     * Stops and clears the shared countdown, and does nothing when none is running; failure
     * handlers call it, and it is public for the view.
     */
    public void cancelCountDown() {
        if (null != mCountDownTimerUtils) {
            mCountDownTimerUtils.cancelTimer();
            mCountDownTimerUtils = null;
        }
    }

    @Override
    public void onCurrentCountry() {
        try {
            String country = SDKTools.getCountry();
            Application application = AllocationCenter.getInstance().getApplication();
            // Each array entry is split on commas, and its second field is compared with the
            // device country.
            String[] countryCodes = application.getResources().getStringArray(ResourceUtils.getAttrId(application, "xianyu_country_code"));
            Logger.e(" rl str : " + countryCodes.length);
            // The first matching entry wins and its fields go to the view. No match leaves the
            // view unchanged. An entry without a comma throws, and the exception is caught and
            // printed.
            for (int i = 0; i < countryCodes.length; i++) {
                String[] codeFields = countryCodes[i].split(",");
                if (TextUtils.equals(codeFields[1], country)) {
                    mView.onDefault(codeFields);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
