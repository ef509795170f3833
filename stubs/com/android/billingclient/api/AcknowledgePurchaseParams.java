package com.android.billingclient.api;

/** Stand-in for the Play Billing client (a billing service, not served here): which purchase to acknowledge. */
public final class AcknowledgePurchaseParams {
    private AcknowledgePurchaseParams() {
    }

    /** newBuilder */
    public static Builder b() {
        return new Builder();
    }

    public static final class Builder {
        /** setPurchaseToken */
        public Builder b(String purchaseToken) {
            return this;
        }

        /** build */
        public AcknowledgePurchaseParams a() {
            return new AcknowledgePurchaseParams();
        }
    }
}
