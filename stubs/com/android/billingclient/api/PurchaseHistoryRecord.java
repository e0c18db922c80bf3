// Stand-in for Google Play Billing Library 2.x (not the real library): a past purchase, read from its JSON
// as a Purchase is. The stand-in BillingClient's history is always empty.
package com.android.billingclient.api;

import org.json.JSONException;

public class PurchaseHistoryRecord extends Purchase {
    public PurchaseHistoryRecord(String jsonPurchaseInfo, String signature) throws JSONException {
        super(jsonPurchaseInfo, signature);
    }
}
