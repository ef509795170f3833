package com.android.billingclient.api;

/** Stand-in for the Play Billing client (a billing service, not served here): a product as the store describes it. */
public final class SkuDetails {
    public SkuDetails(String originalJson) {
    }
}
