/*
 * Holds an account's binding to a social login; Gson fills it from the bindUser JSON text, and its
 * setters adjust the channel fields afterwards. toString, used for logs, names neither token nor
 * channelAccessToken.
 */
package com.talvirio.overseas.center.sdk.bean;

/**
 * 绑定的账号 (Gson bean of the bindUser JSON). bindState is the decimal login mode: 1 Google,
 * 2 Facebook, 6 Twitter.
 */
public class BindUserBean {
    private String xyid;
    private String token;
    /**
     * Kept as text, so compare it with "1", "2" or "6" as strings, not as numbers.
     */
    private String bindState;
    private String channelUserId;
    private String channelUserName;
    private String channelAccessToken;

    public String getXyid() {
        return xyid;
    }

    public String getToken() {
        return token;
    }

    public String getBindState() {
        return bindState;
    }

    public void setBindState(String bindState) {
        this.bindState = bindState;
    }

    public String getChannelUserName() {
        return channelUserName;
    }

    public void setChannelUserName(String channelUserName) {
        this.channelUserName = channelUserName;
    }

    public void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }

    public void setChannelAccessToken(String channelAccessToken) {
        this.channelAccessToken = channelAccessToken;
    }

    @Override
    public String toString() {
        return "BindUserBean{xyid=" + xyid + ", bindState=" + bindState + ", channelUserId=" + channelUserId
                + ", channelUserName=" + channelUserName + "}";
    }
}
