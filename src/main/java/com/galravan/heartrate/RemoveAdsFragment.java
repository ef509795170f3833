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
    private BillingClient billingClient;
    View purchaseMainView;
    View thankYouView;

    private PurchasesUpdatedListener purchasesListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            // Response codes: 0 = OK, 1 = user cancelled, 7 = item already owned
            if (billingResult.a() == 0 && purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            } else if (billingResult.a() == 1) {
                // The user cancelled the purchase flow; nothing to do.
            } else if (billingResult.a() == 7) {
                SharedPreferences.Editor editor = MainActivity.prefs.edit();
                editor.putBoolean("showAds", false);
                editor.apply();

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

        boolean showAds =  MainActivity.prefs.getBoolean("showAds", true);


        if(showAds) {
            purchaseMainView.setVisibility(View.VISIBLE);
            thankYouView.setVisibility(View.GONE);

            Button purchaseButton = (Button) v.findViewById(R.id.purchase_button);
            purchaseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    billingClient = BillingClient.newBuilder(requireActivity())
                            .setListener(purchasesListener)
                            .b()
                            .a();

                    billingClient.startConnection(new BillingClientStateListener() {
                        @Override
                        public void onBillingServiceDisconnected() {
                        }

                        @Override
                        public void onBillingSetupFinished(BillingResult billingResult) {
                            if(billingResult.a() == 0) {
                                List<String> skuList = new ArrayList<> ();
                                skuList.add("remove_ads_hrm");
                                SkuDetailsParams.Builder params = SkuDetailsParams.c();
                                params.setSkusList(skuList).setType("inapp");

                                billingClient.querySkuDetailsAsync(params.a(),
                                        new SkuDetailsResponseListener() {
                                            @Override
                                            public void onSkuDetailsResponse(BillingResult billingResult,
                                                                             List<SkuDetails> skuDetailsList) {
                                        if(skuDetailsList != null && !skuDetailsList.isEmpty()) {
                                            BillingFlowParams flowParams =
                                                    BillingFlowParams.b().setSkuDetails(skuDetailsList.get(0)).a();
                                            billingClient.launchBillingFlow(requireActivity(),
                                                    flowParams).a();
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
            purchaseMainView.setVisibility(View.GONE);
            thankYouView.setVisibility(View.VISIBLE);
        }

        return v;
    }

    void handlePurchase(Purchase purchase) {
        AcknowledgePurchaseResponseListener ackPurchase = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

            }
        };

        // Purchase state 1 = purchased
        if(purchase.b() == 1) {
            if (!purchase.e()) {
                // Grant entitlement to the user.

                // Acknowledge the purchase if it hasn't already been acknowledged.
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.b()
                                .b(purchase.c())
                                .a();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, ackPurchase);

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
