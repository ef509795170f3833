package com.android.billingclient.api;

/** Stand-in for the Play Billing client (a billing service, not served here): what a purchase flow sells. */
public final class BillingFlowParams {
    public final SkuDetails skuDetails;

    private BillingFlowParams(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    /** newBuilder */
    public static Builder b() {
        return new Builder();
    }

    public static final class Builder {
        private SkuDetails skuDetails;

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        /** build */
        public BillingFlowParams a() {
            return new BillingFlowParams(skuDetails);
        }
    }
}
