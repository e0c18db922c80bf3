package com.talvirio.overseas.center.sdk.listener;

import android.widget.TextView;

import com.talvirio.overseas.center.sdk.common.BaseView2;

/**
 * 找回密码
 */
public interface IRecoveredPwdListener {
    interface View extends BaseView2<Presenter> {
        String getAccount();
        String getCode();
        String getPhoneCode();
        String getBindAccount();
        TextView getCodeView();
        void onDefault(String[] defaultCountry);
        void onRecPhoneSucc();
        void onRecEmailSucc();
    }

    /**
     * Phone and email each have verify, send-code and recover steps. Only the send-code calls take
     * an argument, the mobile number or the email.
     */
    interface Presenter {
        void onAccountVerifyPhone();
        void onAccountVerifyEmail();
        void onCurrentCountry();
        void onSendPoneCode(String mobile);
        void onSendEmailCode(String email);
        void onRecoveredPwdPhone();
        void onRecoveredPwdEmail();
    }
}
