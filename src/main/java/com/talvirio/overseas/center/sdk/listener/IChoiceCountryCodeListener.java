/*
 * Hands the country phone code entry the user picked back to the caller.
 */
package com.talvirio.overseas.center.sdk.listener;

import com.talvirio.overseas.center.sdk.bean.CountryCodeBean;

/**
 * 选择国家区号
 */
public interface IChoiceCountryCodeListener {
    void onClickBack(CountryCodeBean.CountryPhoneCodeBean bean);
}
