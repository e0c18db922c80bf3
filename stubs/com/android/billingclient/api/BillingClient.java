// Stand-in for Google Play Billing Library 2.x (not the real library): connection and SKU queries
// work, but nothing is ever bought: a billing flow ends with USER_CANCELED, queryPurchases and the
// purchase history are empty, and a consume answers OK. Async answers arrive on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface BillingResponseCode {
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ERROR = 6;
    }

    public @interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    private static final String TAG = "BillingClient";

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Always reports OK, even after endConnection, and never calls onBillingServiceDisconnected;
     * the library can report other codes, such as BILLING_UNAVAILABLE, and a client closed by
     * endConnection cannot reconnect there.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        mainHandler.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "connected"));
        });
    }

    public void endConnection() {
        ready = false;
    }

    public BillingResult isFeatureSupported(String feature) {
        if (!ready) {
            return disconnected();
        }
        return FeatureType.SUBSCRIPTIONS.equals(feature)
                ? result(BillingResponseCode.OK, feature + " supported")
                : result(BillingResponseCode.FEATURE_NOT_SUPPORTED, feature + " not supported");
    }

    /**
     * Answers with one entry for every requested SKU, known or not, while the library returns only
     * products set up in the Play Console.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        BillingResult result = disconnected();
        List<SkuDetails> details = null;
        if (ready) {
            details = new ArrayList<>();
            try {
                for (String sku : params.skus) {
                    details.add(new SkuDetails(new JSONObject().put("productId", sku)
                            .put("type", params.skuType).toString()));
                }
                result = result(BillingResponseCode.OK, details.size() + " sku(s)");
            } catch (Exception e) {
                result = result(BillingResponseCode.ERROR, e.toString());
                details = null;
            }
        }
        final BillingResult finalResult = result;
        final List<SkuDetails> finalDetails = details;
        mainHandler.post(() -> responseListener.onSkuDetailsResponse(finalResult, finalDetails));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return disconnected();
        }
        String sku = params.skuDetails == null ? null : params.skuDetails.getSku();
        Log.i(TAG, "billing flow for " + sku + ", developerId " + params.developerId);
        mainHandler.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED,
                "stand-in billing makes no purchase"), null));
        return result(BillingResponseCode.OK, "billing flow started for " + sku);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(disconnected(), null);
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK, "0 purchase(s)"), new ArrayList<>());
    }

    public void queryPurchaseHistoryAsync(String skuType, final PurchaseHistoryResponseListener historyListener) {
        final BillingResult result = ready ? result(BillingResponseCode.OK, "0 record(s)") : disconnected();
        final List<PurchaseHistoryRecord> records = ready ? new ArrayList<>() : null;
        mainHandler.post(() -> historyListener.onPurchaseHistoryResponse(result, records));
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener consumeListener) {
        final String token = params.purchaseToken;
        final BillingResult result = ready ? result(BillingResponseCode.OK, "consumed " + token) : disconnected();
        mainHandler.post(() -> consumeListener.onConsumeResponse(result, token));
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
    }

    private static BillingResult result(int code, String message) {
        Log.i(TAG, "result " + code + ": " + message);
        return new BillingResult(code, message);
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds even with no listener or without enablePendingPurchases, where the library's
         * build throws IllegalArgumentException.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
