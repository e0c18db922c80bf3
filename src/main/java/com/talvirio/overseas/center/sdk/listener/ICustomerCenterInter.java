/*
 * Contract for the customer center screen. The Presenter has one no-argument call per bind,
 * unbind, password change and logout action. The View holds the binding state and receives the
 * success callbacks.
 */
package com.talvirio.overseas.center.sdk.listener;

import android.widget.TextView;

import com.talvirio.overseas.center.sdk.bean.ExtUserBean;
import com.talvirio.overseas.center.sdk.common.BaseView2;

/**
 * 客户中心
 */
public interface ICustomerCenterInter {
    interface View extends BaseView2<Presenter> {
        void setBinding(Boolean isBinding);
        /**
         * The bind state is an int with its own getter and setter, separate from the Boolean
         * passed to setBinding.
         */
        int getBindState();
        void setBindState(int bindState);
        void untieEmailSucc();

        void bindEmailSucc();

        void bindMobileSucc();
    }

    interface Presenter {
        void bindFacebook();
        void bindGoogle();
        void bindTwitter();
        void bindEmailDialog();
        void bindMobileDialog();
        void unbindEmailDialog();
        void unbindMobileDialog();
        void changePwd();
        void onLogout();
        /**
         * The only Presenter call with arguments. It gets the user bean, the extension and a
         * TextView.
         */
        void reqBind(ExtUserBean extUserBean, String extension, TextView viewName);
    }
}
