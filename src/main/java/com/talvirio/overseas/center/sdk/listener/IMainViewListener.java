/*
 * Contract for the login screen. The View supplies the login and registration fields plus a list
 * of account strings. The Presenter runs login, quick login, registration and forgot-password
 * actions and returns the login channels.
 */
package com.talvirio.overseas.center.sdk.listener;

import com.talvirio.overseas.center.sdk.bean.LoginChannelBean;
import com.talvirio.overseas.center.sdk.common.BaseView2;

import java.util.List;

/**
 * 登录
 */
public interface IMainViewListener {

    interface View extends BaseView2<Presenter> {
        String getLoginAccount();
        String getLoginPwd();
        String getRegistAccount();
        String getRegistPwd();
        String getRegistRePwd();
        List<String> getListAccount();
    }

    interface Presenter {
        void onLoginForget();

        void onRegistProtect();

        void onRegistAccount();

        void onLoginUser();
        void doLoginQuick();

        List<LoginChannelBean> getChannels();
    }
}
