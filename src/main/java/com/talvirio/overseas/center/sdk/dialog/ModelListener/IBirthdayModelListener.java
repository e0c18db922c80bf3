package com.talvirio.overseas.center.sdk.dialog.ModelListener;

import com.talvirio.overseas.center.sdk.http.HttpListener;

/**
 * Network calls behind the birthday dialog: the payment-limit query and the birthday binding.
 */
public interface IBirthdayModelListener {
    void queryLimit(String money, String cpExtension, HttpListener listener);

    void bindBirthday(String payMoney, String birthday, HttpListener listener);
}
