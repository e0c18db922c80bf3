/*
 * Handles the unbind-email dialog: it sends a verification code for the DataCenter account, then
 * submits the typed code with the view's email to the model to unbind it. A countdown on the
 * view's code control starts when the send request starts and stops if the send fails. The single
 * timer field is shared with cancelCountDown, so at most one countdown runs at a time.
 */
package com.talvirio.overseas.center.sdk.dialog.presenter;

import com.talvirio.common.Logger;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.common.BasePresenter;
import com.talvirio.overseas.center.sdk.dialog.Model.UnbindEmailModel;
import com.talvirio.overseas.center.sdk.dialog.ModelListener.IUnbindEmailModelListener;
import com.talvirio.overseas.center.sdk.http.HttpListener;
import com.talvirio.overseas.center.sdk.listener.IUnbindEmailListener;
import com.talvirio.overseas.center.sdk.utils.ValidateUtils;
import com.talvirio.overseas.center.sdk.utils.countdown.CountDownTimerUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解绑邮箱 对话框
 */

public class UnbindEmailPresenter extends BasePresenter<IUnbindEmailListener.View> implements IUnbindEmailListener.Presenter {
    /**
     * Set once in the constructor; it carries both the send-code and the unbind requests.
     */
    private IUnbindEmailModelListener model;
    /**
     * Null when no countdown is running; it is replaced on each send and cleared on send failure
     * or by cancelCountDown.
     */
    private CountDownTimerUtils mCountDownTimerUtils;

    public UnbindEmailPresenter(IUnbindEmailListener.View view) {
        super(view);
        // Hands this presenter to the view right after BasePresenter has stored the view as mView.
        mView.setPresenter(this);
        model = new UnbindEmailModel();
    }

    @Override
    public void onSendCode() {
        String account = DataCenter.getInstance().getAccount();
        Logger.e("-onSendCode-- account : " + account);
        model.onSendBindCode(account, new HttpListener() {
            @Override
            public void onHttpStart() {
                // Stops any earlier timer first, so a repeated send never leaves two countdowns
                // writing to the same code view.
                if (mCountDownTimerUtils != null) {
                    mCountDownTimerUtils.cancelTimer();
                    mCountDownTimerUtils = null;
                }
                // Starts a new countdown on the code view with timing arguments 90000 and 1000.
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
                // A failed send ends the countdown early, so the code view is not left counting
                // for a code that never went out.
                cancelCountDown();
                Logger.e("--onAuthCode-- 验证码发送失败");
            }
        });
    }

    @Override
    public void onVerifyCode() {
        String code = mView.getCode();
        // Rejects a badly formatted code locally with a toast, before any request is made.
        if (!ValidateUtils.checkCode(code)) {
            showToast("xianyugame_login_login_failed_sms_format_error");
            return;
        }
        String email = mView.getEmail();
        model.onUnBindEamil(email, code, new HttpListener() {
            @Override
            public void onHttpSuccess(JSONObject json, String msg) throws JSONException {
                Logger.e("--onVerifyCode-- 解绑邮箱成功");
                showToast("xianyugame_untie_succ");
                mView.onVerifyCodeSucc();
            }

            @Override
            public void onHttpFailure(String code, String errorMsg) {
                super.onHttpFailure(code, errorMsg);
                Logger.e("--onVerifyCode-- 解绑邮箱失败");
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
