// Stand-in for Google Play Billing Library 2.x (not the real library).
package com.android.billingclient.api;

/**
 * Unlike the library's BillingFlowParams, it has no public getters; its values are readable only
 * within this package.
 */
public class BillingFlowParams {
    final SkuDetails skuDetails;
    final String developerId;

    private BillingFlowParams(SkuDetails skuDetails, String developerId) {
        this.skuDetails = skuDetails;
        this.developerId = developerId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private SkuDetails skuDetails;
        private String developerId;

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public Builder setDeveloperId(String developerId) {
            this.developerId = developerId;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(skuDetails, developerId);
        }
    }
}
