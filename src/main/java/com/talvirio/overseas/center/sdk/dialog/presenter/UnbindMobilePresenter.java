/*
 * Handles the unbind-mobile dialog: it asks the model to send a verification code, then submits
 * the typed code for checking. The send path shares one countdown field with cancelCountDown,
 * restarting the countdown when the request starts and cancelling it on failure. A successful
 * check dismisses the dialog before telling the view.
 */
package com.talvirio.overseas.center.sdk.dialog.presenter;

import com.talvirio.common.Logger;
import com.talvirio.overseas.center.sdk.common.BasePresenter;
import com.talvirio.overseas.center.sdk.dialog.Model.UnbindMobileModel;
import com.talvirio.overseas.center.sdk.dialog.ModelListener.IUnbindMobileModelListener;
import com.talvirio.overseas.center.sdk.dialog.UnbindMobileDialog;
import com.talvirio.overseas.center.sdk.http.HttpListener;
import com.talvirio.overseas.center.sdk.listener.IUnbindMobileListener;
import com.talvirio.overseas.center.sdk.utils.ValidateUtils;
import com.talvirio.overseas.center.sdk.utils.countdown.CountDownTimerUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解绑手机 对话框
 */

public class UnbindMobilePresenter extends BasePresenter<IUnbindMobileListener.View> implements IUnbindMobileListener.Presenter {
    private IUnbindMobileModelListener model;
    /**
     * Null when idle, so at most one countdown exists at a time.
     */
    private CountDownTimerUtils mCountDownTimerUtils;

    public UnbindMobilePresenter(IUnbindMobileListener.View view) {
        super(view);
        mView.setPresenter(this);
        model = new UnbindMobileModel();
    }

    @Override
    public void onSendCode() {
        // Unlike the email presenter, no account or address is passed to the model here.
        model.onSendCode(new HttpListener() {
            @Override
            public void onHttpStart() {
                // Cancels a leftover timer before creating the new one, so repeated sends restart
                // the countdown rather than stack countdowns.
                if (mCountDownTimerUtils != null) {
                    mCountDownTimerUtils.cancelTimer();
                    mCountDownTimerUtils = null;
                }
                mCountDownTimerUtils = new CountDownTimerUtils(mView.getCodeView(), 90000, 1000);
                mCountDownTimerUtils.start();
            }

            @Override
            public void onHttpSuccess(JSONObject json, String msg) throws JSONException {
                Logger.e("--onAuthCode-- 验证码发送成功");
            }

            @Override
            public void onHttpFailure(String code, String errorMsg) {
                super.onHttpFailure(code, errorMsg);
                // Keeps the base listener's failure handling, then ends the countdown so the user
                // is not kept waiting after a failed send.
                cancelCountDown();
                Logger.e("--onAuthCode-- 验证码发送失败");
            }
        });
    }

    @Override
    public void onVerifyCode() {
        String vcode = mView.getCode();
        // The format check happens before the request, so an invalid code only shows a toast.
        if (!ValidateUtils.checkCode(vcode)) {
            showToast("xianyugame_login_login_failed_sms_format_error");
            return;
        }

        model.onVerifyCode(vcode, new HttpListener() {
            @Override
            public void onHttpSuccess(JSONObject json, String msg) throws JSONException {
                Logger.e("--onVerifyCode-- 验证码 校验成功");

                ((UnbindMobileDialog) mView).dismiss();
                // Runs after the dialog has been dismissed through a cast to UnbindMobileDialog,
                // so the view must be of that class or the cast throws ClassCastException.
                mView.onVerifyCodeSucc();
            }

            @Override
            public void onHttpFailure(String code, String errorMsg) {
                super.onHttpFailure(code, errorMsg);
                Logger.e("--onVerifyCode-- 验证码 校验失败");
            }
        });
    }

    /**
     * 计时器销毁
     */
    public void cancelCountDown() {
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancelTimer();
            mCountDownTimerUtils = null;
        }
    }
}
