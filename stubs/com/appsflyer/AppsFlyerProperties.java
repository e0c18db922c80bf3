// Stand-in for the AppsFlyer Android SDK 4.x (not the real library).
package com.appsflyer;

public class AppsFlyerProperties {
    /** Hash applied to user e-mails; the name is the MessageDigest algorithm. */
    public enum EmailsCryptType {
        MD5
    }
}
