package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the Play Billing client (a billing service, not served here): a purchase read from its JSON. */
public final class Purchase {
    private final JSONObject json;

    public Purchase(String originalJson, String signature) throws JSONException {
        json = new JSONObject(originalJson);
    }

    public @interface PurchaseState {
        int PURCHASED = 1;
    }

    /** One of PurchaseState. */
    public int getPurchaseState() {
        return json.optInt("purchaseState");
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public boolean isAcknowledged() {
        return json.optBoolean("acknowledged");
    }
}
