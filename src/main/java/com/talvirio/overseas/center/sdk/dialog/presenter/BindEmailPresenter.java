/*
 * Drives the bind-email dialog: reads email and code from the view, validates them with
 * ValidateUtils, and hands them to BindEmailModel with HttpListener callbacks. A code request
 * starts a 90-second countdown on the view's code control when the request starts and stops it on
 * failure; a successful bind reports the address back to the view.
 */
package com.talvirio.overseas.center.sdk.dialog.presenter;

import com.talvirio.common.Logger;
import com.talvirio.overseas.center.sdk.common.BasePresenter;
import com.talvirio.overseas.center.sdk.dialog.Model.BindEmailModel;
import com.talvirio.overseas.center.sdk.dialog.ModelListener.IBindEmailModelListener;
import com.talvirio.overseas.center.sdk.http.HttpListener;
import com.talvirio.overseas.center.sdk.listener.IBindEmailListener;
import com.talvirio.overseas.center.sdk.utils.ValidateUtils;
import com.talvirio.overseas.center.sdk.utils.countdown.CountDownTimerUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @usage 绑定邮箱页面的Presenter
 */
public class BindEmailPresenter extends BasePresenter<IBindEmailListener.View> implements IBindEmailListener.Presenter {

    /**
     * Holds at most one countdown; replaced on each code request and cleared on failure or by
     * cancelCountDown.
     */
    private CountDownTimerUtils mCountDownTimerUtils;
    private IBindEmailModelListener model;

    public BindEmailPresenter(IBindEmailListener.View view) {
        super(view);
        mView.setPresenter(this);
        model = new BindEmailModel();
    }

    /**
     * 发送验证码
     */
    @Override
    public void onAuthCode() {
        final String email = mView.getEmail();

        // An invalid address stops here with a toast: no request and no countdown.
        if (!ValidateUtils.checkEmail(email)) {
            showToast("xianyugame_login_invalid_email");
            return;
        }

        model.onSendEmailCode(email, new HttpListener() {
            @Override
            public void onHttpStart() {
                // Cancel any earlier timer first, so two countdowns never drive the same control
                // at once.
                if (mCountDownTimerUtils != null) {
                    mCountDownTimerUtils.cancelTimer();
                    mCountDownTimerUtils = null;
                }
                // 90000 ms in total with 1000 ms steps, i.e. 90 ticks.
                mCountDownTimerUtils = new CountDownTimerUtils(mView.getViewCode(),
                        90000, 1000);
                mCountDownTimerUtils.start();
            }

            @Override
            public void onHttpSuccess(JSONObject result, String msg) throws JSONException {
                Logger.e("--onSendEmailCode-- 验证码发送成功");
            }

            @Override
            public void onHttpFailure(String errorId, String errorMsg) {
                // Base failure handling runs first, then the countdown stops.
                super.onHttpFailure(errorId, errorMsg);
                cancelCountDown();
                Logger.e("--onSendEmailCode-- 验证码发送失败");
            }
        });
    }

    @Override
    public void onBindEmail() {
        final String email = mView.getEmail();
        String code = mView.getCode();

        if (!ValidateUtils.checkEmail(email)) {
            showToast("xianyugame_login_invalid_email");
            return;
        }

        // Email is checked before the code, so a bad address shows only the email toast.
        if (!ValidateUtils.checkCode(code)) {
            showToast("xianyugame_login_login_failed_sms_format_error");
            return;
        }

        model.onBindEmail(email, code, new HttpListener() {
            @Override
            public void onHttpSuccess(JSONObject result, String msg) throws JSONException {
                showToast("xianyugame_uc_bind_success");
                Logger.e("--onBindMobile--  >绑定成功");
                // Reports the address captured before the request, not a fresh read from the view,
                // so it matches what was sent.
                mView.onbindSucc(email);
            }
            @Override
            public void onHttpFailure(String errorId, String errorMsg) {
                super.onHttpFailure(errorId, errorMsg);
                Logger.e("--onBindMobile--  >绑定失败");
            }
        });

    }

    /**
     * Repeat calls do nothing: after the first one the field is null.
     */
    public void cancelCountDown() {
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancelTimer();
            mCountDownTimerUtils = null;
        }
    }
}
