package com.android.billingclient.api;

import java.util.List;

/** Stand-in for the Play Billing client (a billing service, not served here): which products to look up. */
public final class SkuDetailsParams {
    private SkuDetailsParams() {
    }

    /** newBuilder */
    public static Builder c() {
        return new Builder();
    }

    public static final class Builder {
        public Builder setSkusList(List<String> skus) {
            return this;
        }

        public Builder setType(String type) {
            return this;
        }

        /** build */
        public SkuDetailsParams a() {
            return new SkuDetailsParams();
        }
    }
}
