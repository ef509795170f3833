/*
 * Lets the user buy the one-time remove-ads product and shows either the purchase panel or a
 * thank-you message. onCreateView picks the panel from the shared "showAds" preference; a click on
 * the purchase button builds a billing client, connects, looks up the product and launches the
 * billing flow. The outcome comes back asynchronously to purchasesListener, which passes completed
 * purchases to handlePurchase. Both that path and the already-owned path set "showAds" to false,
 * hide MainActivity's banner and switch to the thank-you view.
 */
package com.galravan.heartrate;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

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

import java.util.ArrayList;
import java.util.List;

public class RemoveAdsFragment extends Fragment {
    /**
     * Created only when the purchase button is clicked; handlePurchase can use it because
     * purchases only arrive through the listener attached to this same client.
     */
    private BillingClient billingClient;
    View purchaseMainView;
    View thankYouView;

    /**
     * Receives every result of the billing flow started in onCreateView, on success, cancel or
     * error.
     */
    private PurchasesUpdatedListener purchasesListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            // A successful flow can report several purchases, so each one is checked on its own by
            // handlePurchase.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                // The user cancelled the purchase flow; nothing to do.
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                // Already owning the product is handled like a fresh purchase, so the ads stay off
                // and the next onCreateView opens on the thank-you view.
                SharedPreferences.Editor editor = MainActivity.prefs.edit();
                editor.putBoolean("showAds", false);
                editor.apply();

                // The banner may not exist, so it is only hidden when MainActivity holds one.
                if(MainActivity.adView != null)
                    MainActivity.adView.setVisibility(View.GONE);

                purchaseMainView.setVisibility(View.GONE);
                thankYouView.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.removeads_layout, container, false);

        purchaseMainView = v.findViewById(R.id.purchase_main);
        thankYouView = v.findViewById(R.id.text_thankyou);

        // Defaults to true, so until a purchase is recorded the purchase panel is shown.
        boolean showAds =  MainActivity.prefs.getBoolean("showAds", true);


        if(showAds) {
            purchaseMainView.setVisibility(View.VISIBLE);
            thankYouView.setVisibility(View.GONE);

            Button purchaseButton = (Button) v.findViewById(R.id.purchase_button);
            purchaseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click builds a new client; pending purchases are enabled, and
                    // handlePurchase ignores them until they reach the PURCHASED state.
                    billingClient = BillingClient.newBuilder(requireActivity())
                            .setListener(purchasesListener)
                            .enablePendingPurchases()
                            .build();

                    billingClient.startConnection(new BillingClientStateListener() {
                        @Override
                        public void onBillingServiceDisconnected() {
                        }

                        @Override
                        public void onBillingSetupFinished(BillingResult billingResult) {
                            // The product lookup runs only after setup succeeds; on any other code
                            // the click has no visible effect.
                            if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                List<String> skuList = new ArrayList<> ();
                                skuList.add("remove_ads_hrm");
                                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                                // One product id of type "inapp", the one-time purchase kind.
                                params.setSkusList(skuList).setType("inapp");

                                billingClient.querySkuDetailsAsync(params.build(),
                                        new SkuDetailsResponseListener() {
                                            @Override
                                            public void onSkuDetailsResponse(BillingResult billingResult,
                                                                             List<SkuDetails> skuDetailsList) {
                                        // Nothing is launched when no details come back, so the
                                        // user sees no change.
                                        if(skuDetailsList != null && !skuDetailsList.isEmpty()) {
                                            BillingFlowParams flowParams =
                                                    BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();
                                            // The purchase outcome is not read here; it arrives
                                            // later in purchasesListener.
                                            billingClient.launchBillingFlow(requireActivity(),
                                                    flowParams).getResponseCode();
                                        }
                                        }
                                });
                            }
                        }
                    });
                }
            });
        }
        else {
            // The product is already recorded as bought, so no purchase button listener is set.
            purchaseMainView.setVisibility(View.GONE);
            thankYouView.setVisibility(View.VISIBLE);
        }

        return v;
    }

    /**
     * Grants the purchase only when its state is PURCHASED and it is not yet acknowledged; pending
     * or already acknowledged purchases leave the views and preference as they are.
     */
    void handlePurchase(Purchase purchase) {
        AcknowledgePurchaseResponseListener ackPurchase = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

            }
        };

        if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                // Grant entitlement to the user.

                // Acknowledge the purchase if it hasn't already been acknowledged.
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                // Acknowledges by purchase token so the billing library knows the item was
                // delivered.
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, ackPurchase);

                // apply writes the preference in the background; later reads through
                // MainActivity.prefs already see false.
                SharedPreferences.Editor editor = MainActivity.prefs.edit();
                editor.putBoolean("showAds", false);
                editor.apply();

                if(MainActivity.adView != null)
                    MainActivity.adView.setVisibility(View.GONE);

                purchaseMainView.setVisibility(View.GONE);
                thankYouView.setVisibility(View.VISIBLE);
            }
        }
    }
}
