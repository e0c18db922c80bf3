/*
 * Contract for binding an email: the View supplies the email and code, and the Presenter requests
 * a code, then binds.
 */
package com.talvirio.overseas.center.sdk.listener;

import android.widget.TextView;

import com.talvirio.overseas.center.sdk.common.BaseView2;

/**
 * 绑定邮箱
 */
public interface IBindEmailListener {

    interface View extends BaseView2<Presenter> {
        String getEmail();
        String getCode();
        TextView getViewCode();
        void onbindSucc(String email);
    }

    interface Presenter {
        void onAuthCode();
        void onBindEmail();
    }
}
