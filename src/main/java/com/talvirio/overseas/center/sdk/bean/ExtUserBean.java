/*
 * Holds a third-party login profile: the external user id, the access token and the name, plus a
 * photo link and a server auth code that can only be set. Its toString is written for logs and
 * prints the token as a length, so a 40-character token shows as [40 chars].
 */
package com.talvirio.overseas.center.sdk.bean;

/**
 * 第三方账号资料 (Facebook / Google / Twitter profile).
 */
public class ExtUserBean {
    private String extUid;
    private String extToken;
    private String extName;
    private String photoUrl;
    private String serverAuthCode;

    public String getExtUid() {
        return extUid;
    }

    public void setExtUid(String extUid) {
        this.extUid = extUid;
    }

    public String getExtToken() {
        return extToken;
    }

    public void setExtToken(String extToken) {
        this.extToken = extToken;
    }

    public String getExtName() {
        return extName;
    }

    public void setExtName(String extName) {
        this.extName = extName;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setServerAuthCode(String serverAuthCode) {
        this.serverAuthCode = serverAuthCode;
    }

    /**
     * Logged; only the token's length is shown.
     */
    @Override
    public String toString() {
        // serverAuthCode is reduced to [set] or null, so its value never reaches the log, while
        // photoUrl is printed in full.
        return "ExtUserBean{extUid=" + extUid + ", extName=" + extName
                + ", extToken=" + (extToken == null ? "null" : "[" + extToken.length() + " chars]")
                + ", photoUrl=" + photoUrl + ", serverAuthCode=" + (serverAuthCode == null ? "null" : "[set]") + "}";
    }
}
