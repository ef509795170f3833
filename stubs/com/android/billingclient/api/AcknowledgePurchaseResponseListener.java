package com.android.billingclient.api;

/** Stand-in for the Play Billing client (a billing service, not served here). */
public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
