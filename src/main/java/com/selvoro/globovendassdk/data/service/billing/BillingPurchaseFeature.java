/*
 * Base for features whose results go to a BillingFeatureCallback. Each constructor builds a
 * manager whose listener maps purchases to that callback, and a connection failure is reported
 * through the same onPurchasesUpdated method.
 */
package com.selvoro.globovendassdk.data.service.billing;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.selvoro.globovendassdk.data.service.network.VendingPlatform;
import com.selvoro.globovendassdk.domain.interactor.BillingFeatureCallback;

abstract class BillingPurchaseFeature extends BillingFeature {
    BillingFeatureCallback callback;

    public BillingFeatureCallback getCallback() {
        return callback;
    }

    BillingPurchaseFeature(Activity activity, BillingFeatureCallback callback, VendingPlatform vendingPlatform) {
        this.callback = callback;
        client = new BillingClientManager(activity, callback, vendingPlatform);
    }

    BillingPurchaseFeature(Context context, BillingFeatureCallback callback, VendingPlatform vendingPlatform) {
        this.callback = callback;
        client = new BillingClientManager(context, callback, vendingPlatform);
    }

    @Override
    public void onConnectionFailed(@BillingClient.BillingResponse int responseCode) {
        // A failure passes a null list, while the mapper always passes a list, possibly empty.
        // valueOf throws BillingResponseException for a code outside BillingResponse.
        callback.onPurchasesUpdated(BillingResponse.valueOf(responseCode), null);
    }
}
