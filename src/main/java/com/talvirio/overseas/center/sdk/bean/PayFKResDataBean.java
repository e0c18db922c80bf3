package com.talvirio.overseas.center.sdk.bean;

/**
 * Gson bean of the merge/order data. extension is JSON with channelProductId and
 * channelProductName; orderUrl is the H5 pay page.
 */
public class PayFKResDataBean {
    private String extension;
    private String orderNo;
    private String checkY;
    private String flag;
    private String orderUrl;

    public String getExtension() {
        return extension;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getCheckY() {
        return checkY;
    }

    public String getFlag() {
        return flag;
    }

    public String getOrderUrl() {
        return orderUrl;
    }
}
