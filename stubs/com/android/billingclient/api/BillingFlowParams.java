package com.android.billingclient.api;

/** Stand-in for the Play Billing client (a billing service, not served here): what a purchase flow sells. */
public final class BillingFlowParams {
    private BillingFlowParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder setSkuDetails(SkuDetails skuDetails) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
