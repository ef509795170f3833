package com.android.billingclient.api;

import java.util.List;

/** Stand-in for the Play Billing client (a billing service, not served here): which products to look up. */
public final class SkuDetailsParams {
    public final List<String> skus;
    public final String type;

    private SkuDetailsParams(List<String> skus, String type) {
        this.skus = skus;
        this.type = type;
    }

    /** newBuilder */
    public static Builder c() {
        return new Builder();
    }

    public static final class Builder {
        private List<String> skus;
        private String type;

        public Builder setSkusList(List<String> skus) {
            this.skus = skus;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        /** build */
        public SkuDetailsParams a() {
            return new SkuDetailsParams(skus, type);
        }
    }
}
