// Stand-in for the Facebook Android SDK (not the real library).
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
