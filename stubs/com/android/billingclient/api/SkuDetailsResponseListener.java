package com.android.billingclient.api;

/** Stand-in for the Play Billing client (a billing service, not served here), under the short names RemoveAdsFragment calls. */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, java.util.List<SkuDetails> skuDetailsList);
}
