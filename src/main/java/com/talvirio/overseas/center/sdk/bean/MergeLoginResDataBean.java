package com.talvirio.overseas.center.sdk.bean;

/**
 * Gson bean of the merge/login data. extension and bindUser hold JSON text; state "1" is a new
 * registration; bindState "0" means not bound.
 */
public class MergeLoginResDataBean {
    private String xyid;
    private String token;
    private String extension;
    private String state;
    private String bindState;
    private String bindUser;

    public String getXyid() {
        return xyid;
    }

    public String getToken() {
        return token;
    }

    public String getExtension() {
        return extension;
    }

    public String getState() {
        return state;
    }

    public String getBindState() {
        return bindState;
    }

    public String getBindUser() {
        return bindUser;
    }
}
