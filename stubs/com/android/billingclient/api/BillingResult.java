package com.android.billingclient.api;

/** Stand-in for the Play Billing client (a billing service, not served here): a response code. */
public final class BillingResult {
    private final int responseCode;

    public BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    /** getResponseCode: 0 OK, 1 user cancelled, 3 billing unavailable, 7 item already owned */
    public int a() {
        return responseCode;
    }
}
