/*
 * Starts the purchase flow for one SKU of a given kind once connected. The result later reaches
 * the BillingFeatureCallback through the PurchasesCallbackMapper, which then ends the connection.
 */
package com.selvoro.globovendassdk.data.service.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingFlowParams;
import com.selvoro.globovendassdk.data.service.network.VendingPlatform;
import com.selvoro.globovendassdk.domain.interactor.BillingFeatureCallback;

public class PurchaseProductPurchaseFeature extends BillingPurchaseFeature {
    private final String skuId;
    private final BillingPurchaseType type;

    public PurchaseProductPurchaseFeature(Activity activity,
                                          BillingPurchaseType type,
                                          String skuId,
                                          BillingFeatureCallback billingFeatureCallback,
                                          VendingPlatform vendingPlatform) {
        super(activity, billingFeatureCallback, vendingPlatform);

        this.skuId = skuId;
        this.type = type;
    }

    @Override
    public void onConnected() {
        // type.toString gives "inapp" or "subs", which must match the SKU's kind. The Activity
        // passed to the constructor is what launch uses.
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSku(skuId)
                .setType(type.toString())
                .build();

        client.launch(flowParams);
    }
}
