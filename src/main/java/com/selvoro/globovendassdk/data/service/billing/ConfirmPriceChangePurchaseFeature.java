/*
 * Launches a price change confirmation flow for one SKU once connected. The outcome reaches the
 * BillingFeatureCallback through the purchase listener set up by BillingPurchaseFeature, and a
 * connection failure arrives through its onConnectionFailed.
 */
package com.selvoro.globovendassdk.data.service.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingFlowParams;
import com.selvoro.globovendassdk.data.service.network.VendingPlatform;
import com.selvoro.globovendassdk.domain.interactor.BillingFeatureCallback;

public class ConfirmPriceChangePurchaseFeature extends BillingPurchaseFeature {
    private final String skuId;

    public ConfirmPriceChangePurchaseFeature(Activity activity,
                                             String skuId,
                                             VendingPlatform vendingPlatform,
                                             BillingFeatureCallback billingFeatureCallback) {
        super(activity, billingFeatureCallback, vendingPlatform);
        this.skuId = skuId;
    }

    @Override
    public void onConnected() {
        // Flow type 1: price change confirmation
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setBillingFlowType(1)
                .setSku(skuId)
                .build();

        // launch needs the activity, which the base class's Activity constructor hands to the
        // manager.
        client.launch(flowParams);
    }
}
