/*
 * Holds a logged-in user's data as parsed by Gson from the login response, plus a type tag taken
 * from XianyuType.UCTaskType. The registration source and the bind flags are text codes, so they
 * are compared as strings. The setters let the SDK update contacts and bind state after a bind,
 * without a new login response.
 */
package com.talvirio.overseas.center.sdk.bean;

/**
 * 用户信息 (Gson bean of the login data). regSource "0"/"1"/"2" = guest/xianyu/phone; the bind
 * flags are "1" bound, "0" not.
 */
public class UserBean {
    private String xyid;
    private String token;
    private String userName;
    private String account;
    //游客自动生成的密码
    private String password;
    private String regSource;
    private String email;
    private String mobile;
    /**
     * Holds "1" or "0" as text; an absent key leaves null, which is neither value.
     */
    private String bindEmail;
    private String bindMobile;
    //XianyuType.UCTaskType 的值
    private int type;

    /**
     * Used by Gson and by callers that fill the fields later; type stays 0 until setType is
     * called.
     */
    public UserBean() {
    }

    public UserBean(XianyuType.UCTaskType taskType) {
        // Stores the enum's numeric value rather than the enum itself, so the field stays a plain
        // int.
        this.type = taskType.getValue();
    }

    public String getXyid() {
        return xyid;
    }

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public String getRegSource() {
        return regSource;
    }

    public void setRegSource(String regSource) {
        this.regSource = regSource;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBindEmail() {
        return bindEmail;
    }

    public void setBindEmail(String bindEmail) {
        this.bindEmail = bindEmail;
    }

    public String getBindMobile() {
        return bindMobile;
    }

    public void setBindMobile(String bindMobile) {
        this.bindMobile = bindMobile;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Logged; the token and password are left out.
     */
    @Override
    public String toString() {
        // The email and mobile are printed in full, so these logs contain the user's contact
        // details.
        return "UserBean{xyid=" + xyid + ", userName=" + userName + ", account=" + account
                + ", regSource=" + regSource + ", email=" + email + ", mobile=" + mobile
                + ", bindEmail=" + bindEmail + ", bindMobile=" + bindMobile + ", type=" + type + "}";
    }
}
