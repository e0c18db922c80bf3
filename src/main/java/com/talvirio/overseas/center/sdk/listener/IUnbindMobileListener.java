/*
 * Contract for unbinding a phone: the Presenter sends and verifies a code read from the View,
 * which is notified on success.
 */
package com.talvirio.overseas.center.sdk.listener;

import android.widget.TextView;

import com.talvirio.overseas.center.sdk.common.BaseView2;

/**
 * 解绑手机号
 */
public interface IUnbindMobileListener {
    interface View extends BaseView2<Presenter> {
        TextView getCodeView();
        String getCode();
        void onVerifyCodeSucc();
    }

    interface Presenter {
        void onVerifyCode();
        void onSendCode();
    }
}
