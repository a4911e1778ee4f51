/*
 * Looks up details for one SKU. It uses a manager that ignores purchase updates, queries the SKU
 * once connected, and sends either the results or a connection failure to the same
 * SkuDetailsBillingCallback.
 */
package com.selvoro.globovendassdk.data.service.billing;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetailsParams;
import com.selvoro.globovendassdk.data.service.billing.callback.SkuDetailsBillingCallback;

import java.util.Collections;

public class BillingSkuDetailsFeature extends BillingFeature {
    private String skuId;
    private String skuType;
    private SkuDetailsBillingCallback callback;

    public BillingSkuDetailsFeature(Context context, String skuId, String skuType, SkuDetailsBillingCallback callback) {
        this.skuId = skuId;
        this.skuType = skuType;
        this.callback = callback;
        client = new BillingClientManager(context);
    }

    @Override
    void onConnected() {
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        // The list holds only skuId, and skuType must be a library SKU type string such as "inapp"
        // or "subs".
        params.setSkusList(Collections.singletonList(skuId)).setType(skuType);
        client.querySkuDetails(params.build(), callback);
    }

    @Override
    void onConnectionFailed(@BillingClient.BillingResponse int responseCode) {
        // Passes the raw code with a null list; there is no BillingResponse mapping here, so an
        // unknown code does not throw.
        callback.onSkuDetailsResponse(responseCode, null);
    }
}
