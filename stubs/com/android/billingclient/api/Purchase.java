package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the Play Billing client (a billing service, not served here): a purchase read from its JSON. */
public final class Purchase {
    private final JSONObject json;

    public Purchase(String originalJson, String signature) throws JSONException {
        json = new JSONObject(originalJson);
    }

    /** getPurchaseState: 1 purchased, 2 pending */
    public int b() {
        return json.optInt("purchaseState");
    }

    /** getPurchaseToken */
    public String c() {
        return json.optString("purchaseToken");
    }

    /** isAcknowledged */
    public boolean e() {
        return json.optBoolean("acknowledged");
    }
}
