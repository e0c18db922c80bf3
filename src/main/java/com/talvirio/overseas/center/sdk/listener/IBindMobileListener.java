/*
 * Contract for binding a phone: the View supplies mobile, phone code and auth code and receives
 * the default country and success; the Presenter sends codes and binds.
 */
package com.talvirio.overseas.center.sdk.listener;

import android.widget.TextView;

import com.talvirio.overseas.center.sdk.common.BaseView2;

/**
 *  绑定手机
 */
public interface IBindMobileListener {
    interface View extends BaseView2<Presenter> {
        String getMobile();
        String getPhoneCode();
        String getAuthCode();
        TextView getCodeView();
        void onDefault(String[] defaultCountry);
        void bindSucc(String mobile);
    }

    interface Presenter {
        void onAuthCode();
        void onBindMobile();

        void onBindNewMobile();
    }
}
