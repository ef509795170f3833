package com.android.billingclient.api;

/** Stand-in for the Play Billing client (a billing service, not served here): which purchase to acknowledge. */
public final class AcknowledgePurchaseParams {
    private AcknowledgePurchaseParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder setPurchaseToken(String purchaseToken) {
            return this;
        }

        public AcknowledgePurchaseParams build() {
            return new AcknowledgePurchaseParams();
        }
    }
}
