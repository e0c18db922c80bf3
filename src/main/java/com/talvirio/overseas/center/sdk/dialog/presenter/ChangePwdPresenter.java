/*
 * Runs the change-password dialog's two flows, one verified by a mobile code and one by an email
 * code. Sending a code goes through the model, and when the request starts a countdown is attached
 * to the view's code control. A failed send cancels that countdown. A change request reads the
 * code, the new password and the repeat from the view and checks them in that order. It calls the
 * model only if all three pass. The one countdown field is shared by both send paths and by
 * cancelCountDown.
 */
package com.talvirio.overseas.center.sdk.dialog.presenter;

import android.text.TextUtils;

import com.talvirio.common.Logger;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.common.BasePresenter;
import com.talvirio.overseas.center.sdk.dialog.ChangePwdDialog;
import com.talvirio.overseas.center.sdk.dialog.Model.ChangePwdModel;
import com.talvirio.overseas.center.sdk.dialog.ModelListener.IChangePwdModelListener;
import com.talvirio.overseas.center.sdk.http.HttpListener;
import com.talvirio.overseas.center.sdk.listener.IChangePwdListener;
import com.talvirio.overseas.center.sdk.utils.ValidateUtils;
import com.talvirio.overseas.center.sdk.utils.countdown.CountDownTimerUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码Presenter
 */
public class ChangePwdPresenter extends BasePresenter<IChangePwdListener.View> implements IChangePwdListener.Presenter {
    /**
     * Set only in onHttpStart and cleared by cancelCountDown or a new send, so each new send
     * replaces any earlier timer rather than running beside it.
     */
    private CountDownTimerUtils mCountDownTimerUtils;

    /**
     * Created once in the constructor; all four user actions below go through this one instance.
     */
    private IChangePwdModelListener model;

    public ChangePwdPresenter(IChangePwdListener.View view) {
        super(view);
        // Hands this presenter to the view so the dialog's buttons can call the actions below.
        mView.setPresenter(this);

        model = new ChangePwdModel();
    }

    @Override
    public void onSendMobileCode() {
        model.onSendMobileCode(new HttpListener() {
            @Override
            public void onHttpStart() {
                // Stops any timer left from an earlier send before creating the new one on the
                // same code view.
                if (null != mCountDownTimerUtils) {
                    mCountDownTimerUtils.cancelTimer();
                    mCountDownTimerUtils = null;
                }
                // Built with a 90000 ms total and a 1000 ms step, which is 90 one-second ticks,
                // and started as the request begins rather than on success.
                mCountDownTimerUtils = new CountDownTimerUtils(mView.getCodeView(), 90000, 1000);
                mCountDownTimerUtils.start();
            }

            @Override
            public void onHttpSuccess(JSONObject data, String msg) throws JSONException {
                Logger.e("-ChangePwd-onSendMobileCode-- 验证码发送成功");
            }

            @Override
            public void onHttpFailure(String responseCode, String errorMsg) {
                // Keeps the base listener's default failure handling before the local cleanup.
                super.onHttpFailure(responseCode, errorMsg);
                // Stops the countdown started in onHttpStart so it does not keep counting after
                // the send failed.
                cancelCountDown();

                Logger.e("-ChangePwd-onSendCode-- 验证码发送失败");
            }
        });
    }

    @Override
    public void onSendEmailCode() {
        // The email path sends to the account stored in DataCenter, while the mobile path passes
        // no target at all.
        String account = DataCenter.getInstance().getAccount();
        Logger.e("-onSendCode-- account : " + account);

        model.onSendEmailCode(account, new HttpListener() {
            @Override
            public void onHttpStart() {
                if (null != mCountDownTimerUtils) {
                    mCountDownTimerUtils.cancelTimer();
                    mCountDownTimerUtils = null;
                }
                mCountDownTimerUtils = new CountDownTimerUtils(mView.getCodeView(), 90000, 1000);
                mCountDownTimerUtils.start();
            }

            @Override
            public void onHttpSuccess(JSONObject data, String msg) throws JSONException {
                Logger.e("-ChangePwd-onSendEmailCode-- 验证码发送成功");
            }

            @Override
            public void onHttpFailure(String responseCode, String errorMsg) {
                super.onHttpFailure(responseCode, errorMsg);
                cancelCountDown();

                Logger.e("-ChangePwd-onSendEmailCode-- 验证码发送失败");
            }
        });
    }

    @Override
    public void onChangeMobilePwd() {
        String vcode = mView.getCode();
        Logger.d("-onChangeMobilePwd-   vcode : " + vcode);

        // The checks run as code format, then password format, then match. The first one that
        // fails shows its toast and returns without any request being made.
        if (!ValidateUtils.checkCode(vcode)) {
            showToast("xianyugame_login_login_failed_sms_format_error");
            return;
        }

        String newPwd = mView.getNewPwd();
        String repeatPwd = mView.getRepeatPwd();
        // Only the lengths of the passwords are logged, with null counted as 0.
        Logger.d("-onChangeMobilePwd-   newPwd length : " + (newPwd == null ? 0 : newPwd.length()));
        Logger.d("-onChangeMobilePwd-   repeatPwd length : " + (repeatPwd == null ? 0 : repeatPwd.length()));
        if (!ValidateUtils.checkPassword(newPwd)) {
            showToast("xianyugame_verify_password_format_tip");
            return;
        }

        // TextUtils.equals compares null without throwing, and two nulls count as equal.
        if (!TextUtils.equals(newPwd, repeatPwd)) {
            showToast("xianyugame_verify_password_confirm_tip");
            return;
        }

        // The mobile call takes the new password first and the code second; the email call below
        // uses the opposite order.
        model.onChangePwd(newPwd, vcode, new HttpListener() {
            @Override
            public void onHttpSuccess(JSONObject data, String msg) throws JSONException {
                Logger.e("--onChangePwd--  >修改密码成功");
                // On success the view is cast to ChangePwdDialog to close it. A view of any other
                // type would throw ClassCastException here.
                showToast("xianyugame_uc_change_password_suc");
                ((ChangePwdDialog) mView).dismiss();
            }

            @Override
            public void onHttpFailure(String responseCode, String errorMsg) {
                super.onHttpFailure(responseCode, errorMsg);
                Logger.e("--onChangePwd--  >修改密码失败");
            }
        });
    }

    @Override
    public void onChangeEmailPwd() {
        String code = mView.getCode();
        Logger.d("-onChangeEmailPwd-   code : " + code);

        if (!ValidateUtils.checkCode(code)) {
            showToast("xianyugame_login_login_failed_sms_format_error");
            return;
        }

        String newPwd = mView.getNewPwd();
        String repeatPwd = mView.getRepeatPwd();
        Logger.d("-onChangeEmailPwd-   newPwd length : " + (newPwd == null ? 0 : newPwd.length()));
        Logger.d("-onChangeEmailPwd-   repeatPwd length : " + (repeatPwd == null ? 0 : repeatPwd.length()));
        if (!ValidateUtils.checkPassword(newPwd)) {
            showToast("xianyugame_verify_password_format_tip");
            return;
        }

        if (!TextUtils.equals(newPwd, repeatPwd)) {
            showToast("xianyugame_verify_password_confirm_tip");
            return;
        }

        // The email model call takes the code first and the password second, the reverse of the
        // mobile call.
        model.onChangeEmailPwd(code, newPwd, new HttpListener() {
            @Override
            public void onHttpSuccess(JSONObject data, String msg) throws JSONException {
                Logger.e("--onChangePwd--  >修改密码成功");
                showToast("xianyugame_uc_change_password_suc");
                ((ChangePwdDialog) mView).dismiss();
            }

            @Override
            public void onHttpFailure(String responseCode, String errorMsg) {
                super.onHttpFailure(responseCode, errorMsg);
                Logger.e("--onChangePwd--  >修改密码失败");
            }
        });
    }

    /**
     * Does nothing when no timer exists. It nulls the field so the next send starts from a fresh
     * timer.
     */
    public void cancelCountDown() {
        if (null != mCountDownTimerUtils) {
            mCountDownTimerUtils.cancelTimer();
            mCountDownTimerUtils = null;
        }
    }
}
