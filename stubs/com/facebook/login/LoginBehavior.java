// Stand-in for the Facebook Android SDK (not the real library).
package com.facebook.login;

public enum LoginBehavior {
    WEB_VIEW_ONLY
}
