/*
 * Receives the result of reading a third-party account profile: the user data with an extension
 * string, a cancel, or a FacebookException.
 */
package com.talvirio.overseas.center.sdk.listener;

import com.facebook.FacebookException;
import com.talvirio.overseas.center.sdk.bean.ExtUserBean;

/**
 * 第三方账号资料读取
 */
public interface ReadProfileListener {
    void onReadProfileSuccess(ExtUserBean extUserBean, String extension);

    void onReadProfileCancel();

    void onReadProfileError(FacebookException e);
}
