/*
 * Contract for unbinding an email: the Presenter sends a code and verifies the View's code, then
 * the View gets onVerifyCodeSucc.
 */
package com.talvirio.overseas.center.sdk.listener;

import android.widget.TextView;

import com.talvirio.overseas.center.sdk.common.BaseView2;

/**
 * 解绑邮箱
 */
public interface IUnbindEmailListener {

    interface View extends BaseView2<Presenter> {
        String getEmail();
        TextView getCodeView();
        String getCode();
        void onVerifyCodeSucc();
    }

    interface Presenter {
        void onSendCode();
        void onVerifyCode();
    }
}
