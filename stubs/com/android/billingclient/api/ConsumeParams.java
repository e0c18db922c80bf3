// Stand-in for Google Play Billing Library 2.x (not the real library).
package com.android.billingclient.api;

/**
 * Unlike the library's ConsumeParams, it has no getPurchaseToken or getDeveloperPayload; its
 * fields are only package-visible.
 */
public class ConsumeParams {
    final String purchaseToken;
    final String developerPayload;

    private ConsumeParams(String purchaseToken, String developerPayload) {
        this.purchaseToken = purchaseToken;
        this.developerPayload = developerPayload;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String purchaseToken;
        private String developerPayload;

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public Builder setDeveloperPayload(String developerPayload) {
            this.developerPayload = developerPayload;
            return this;
        }

        public ConsumeParams build() {
            return new ConsumeParams(purchaseToken, developerPayload);
        }
    }
}
