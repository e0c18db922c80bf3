/*
 * Pairs a view and a presenter for birthday binding and the payment limit check; the view supplies
 * the birthday, and both startAvoidAddition and queryLimit take the amount, extension and an
 * ICheckPaymenListener.
 */
package com.talvirio.overseas.center.sdk.listener;

import com.talvirio.overseas.center.sdk.common.BaseView2;

/**
 * 生日与支付限额
 */
public interface IBirthdayListener {

    interface View extends BaseView2<Presenter> {
        String getBirthday();

        void startAvoidAddition(String money, String cpExtension, ICheckPaymenListener listener);
    }

    interface Presenter {
        void queryLimit(String money, String cpExtension, ICheckPaymenListener listener);

        void bindBirthday();
    }
}
