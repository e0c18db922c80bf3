// Stand-in for the Facebook Android SDK (not the real library): every event is kept in LOGGED_EVENTS
// (for tests to read) and written to the log with its values; nothing is sent anywhere.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {
    /** One logged event; valueToSum is null when the event had none. */
    public record LoggedEvent(String name, Double valueToSum, Bundle parameters) {
    }

    public static final List<LoggedEvent> LOGGED_EVENTS = Collections.synchronizedList(new ArrayList<>());

    private static final String PURCHASE_EVENT = "fb_mobile_purchase";

    private final String packageName;

    private AppEventsLogger(Context context) {
        packageName = context.getPackageName();
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context);
    }

    public void logEvent(String eventName) {
        record(eventName, null, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        record(eventName, null, parameters);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        record(eventName, valueToSum, parameters);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        Bundle params = parameters == null ? new Bundle() : new Bundle(parameters);
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency.getCurrencyCode());
        record(PURCHASE_EVENT, purchaseAmount.doubleValue(), params);
    }

    private void record(String name, Double valueToSum, Bundle parameters) {
        Bundle params = parameters == null ? new Bundle() : new Bundle(parameters);
        LOGGED_EVENTS.add(new LoggedEvent(name, valueToSum, params));
        StringBuilder values = new StringBuilder();
        for (String key : params.keySet()) {
            values.append(' ').append(key).append('=').append(params.get(key));
        }
        Log.i("AppEventsLogger", packageName + " event " + name
                + (valueToSum == null ? "" : " valueToSum=" + valueToSum) + values);
    }
}
