/*
 * Contract for changing a password via an email or a mobile code: the View supplies new password,
 * repeat and code, and the Presenter handles each path.
 */
package com.talvirio.overseas.center.sdk.listener;

import android.widget.TextView;

import com.talvirio.overseas.center.sdk.common.BaseView2;

/**
 * 修改密码
 */
public interface IChangePwdListener {
    interface View extends BaseView2<Presenter> {
        String getNewPwd();
        String getRepeatPwd();
        String getCode();
        TextView getCodeView();
    }

    interface Presenter {
        void onChangeEmailPwd();
        void onChangeMobilePwd();

        void onSendEmailCode();

        void onSendMobileCode();
    }
}
