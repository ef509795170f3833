package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.function.Function;

/**
 * Stand-in for the Play Billing client (a billing service, not served here). There is no store
 * here: the client it builds answers every connection with BILLING_UNAVAILABLE, so nothing is
 * ever bought. {@link #factory} is where another client could be put in place of that one.
 */
public abstract class BillingClient {
    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_ALREADY_OWNED = 7;
    }

    /** Builds the client for a purchases listener. */
    public static Function<PurchasesUpdatedListener, BillingClient> factory = listener -> new NoStore();

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener);

    public abstract BillingResult launchBillingFlow(Activity activity, BillingFlowParams params);

    public abstract void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener);

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return factory.apply(listener);
        }
    }

    private static final class NoStore extends BillingClient {
        private static final BillingResult UNAVAILABLE = new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE);

        @Override
        public void startConnection(BillingClientStateListener listener) {
            listener.onBillingSetupFinished(UNAVAILABLE);
        }

        @Override
        public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
            listener.onSkuDetailsResponse(UNAVAILABLE, java.util.Collections.emptyList());
        }

        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            return UNAVAILABLE;
        }

        @Override
        public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
            listener.onAcknowledgePurchaseResponse(UNAVAILABLE);
        }
    }
}
