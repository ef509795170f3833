package com.android.billingclient.api;

/** Stand-in for the Play Billing client (a billing service, not served here): a response code. */
public final class BillingResult {
    private final int responseCode;

    public BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    /** One of BillingClient.BillingResponseCode. */
    public int getResponseCode() {
        return responseCode;
    }
}
