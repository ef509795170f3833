package com.android.billingclient.api;

/** Stand-in for the Play Billing client (a billing service, not served here): which purchase to acknowledge. */
public final class AcknowledgePurchaseParams {
    public final String purchaseToken;

    private AcknowledgePurchaseParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    /** newBuilder */
    public static Builder b() {
        return new Builder();
    }

    public static final class Builder {
        private String purchaseToken;

        /** setPurchaseToken */
        public Builder b(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        /** build */
        public AcknowledgePurchaseParams a() {
            return new AcknowledgePurchaseParams(purchaseToken);
        }
    }
}
