package com.talvirio.overseas.center.sdk.listener;

import com.talvirio.overseas.center.sdk.bean.PayFKBean;

/**
 * 支付结果. GooglePlay reports a user cancel as onPaysFailure.
 */
public interface PayListener {
    void onPaysSuccess(PayFKBean bean);

    void onPaysFailure();

    void onPaysCancelOrError();
}
