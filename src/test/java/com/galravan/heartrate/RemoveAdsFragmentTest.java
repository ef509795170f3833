/*
 * Drives the remove-ads screen through one purchase click, first with whatever
 * BillingClient.factory held when the class loaded and then with PaidStore in its place. buy()
 * shows the fragment, clicks the purchase button and runs work posted to the main looper, so each
 * test reads the screen and MainActivity.adView only after the billing calls have run. The factory
 * is a static shared by every test in the run, so noStoreAgain puts the saved one back after each
 * test and the first test cannot inherit PaidStore.
 */
package com.galravan.heartrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.ads.AdView;

import java.util.Collections;
import java.util.function.Function;

import org.json.JSONException;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoveAdsFragmentTest {
    /** A store that sells: lives among the tests only. */
    static final class PaidStore extends BillingClient {
        /**
         * Kept from the factory call; launchBillingFlow reports its purchase here rather than to a
         * per-call listener. Each overridden method answers its listener before returning, with a
         * BillingResult built from 0.
         */
        private final PurchasesUpdatedListener listener;

        PaidStore(PurchasesUpdatedListener listener) {
            this.listener = listener;
        }

        @Override
        public void startConnection(BillingClientStateListener l) {
            l.onBillingSetupFinished(new BillingResult(0));
        }

        @Override
        public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l) {
            l.onSkuDetailsResponse(new BillingResult(0), Collections.singletonList(new SkuDetails("{}")));
        }

        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            try {
                // The purchase is delivered before launchBillingFlow returns. The overridden
                // signature declares no checked exception, so a JSONException from the Purchase
                // constructor is rethrown as an AssertionError, which fails the test.
                listener.onPurchasesUpdated(new BillingResult(0), Collections.singletonList(
                        new Purchase("{\"purchaseState\":1,\"purchaseToken\":\"t\"}", "")));
            } catch (JSONException e) {
                throw new AssertionError(e);
            }
            return new BillingResult(0);
        }

        @Override
        public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
            l.onAcknowledgePurchaseResponse(new BillingResult(0));
        }
    }

    /**
     * Read once when the class loads, before any test swaps the factory, so it holds the default
     * that noStoreAgain restores.
     */
    static final Function<PurchasesUpdatedListener, BillingClient> NO_STORE = BillingClient.factory;

    @After
    public void noStoreAgain() {
        BillingClient.factory = NO_STORE;
    }

    private View buy() {
        MainActivity activity = Hosts.activity();
        // A fresh ad view is put in this static before the fragment is shown, so each test reads
        // its own view's visibility afterwards.
        MainActivity.adView = new AdView(activity);
        RemoveAdsFragment fragment = Hosts.show(activity, new RemoveAdsFragment());
        fragment.requireView().findViewById(R.id.purchase_button).performClick();
        // Runs whatever the click posted to the main looper before the view is read back.
        Hosts.idle();
        return fragment.requireView();
    }

    @Test
    public void withoutAStoreNothingIsBought() {
        View root = buy();
        assertEquals(View.VISIBLE, root.findViewById(R.id.purchase_main).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.text_thankyou).getVisibility());
        assertEquals(View.VISIBLE, MainActivity.adView.getVisibility());
    }

    @Test
    public void aCompletedPurchaseHidesTheAdAndThanks() {
        // From here on every BillingClient the factory makes is a PaidStore bound to the listener
        // it is given, until noStoreAgain resets the factory.
        BillingClient.factory = PaidStore::new;
        View root = buy();
        assertEquals(View.GONE, root.findViewById(R.id.purchase_main).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.text_thankyou).getVisibility());
        assertEquals(View.GONE, MainActivity.adView.getVisibility());
        assertFalse(MainActivity.prefs.getBoolean("showAds", true));
    }
}
