/*
 * Collects owned in-app purchases and, when subscriptions are supported, owned subscriptions, then
 * reports them through a PurchasesCallbackMapper, which also ends the connection. The reported
 * code comes from the first step that fails, or is OK if both queries succeed.
 */
package com.selvoro.globovendassdk.data.service.billing;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.selvoro.globovendassdk.data.service.network.VendingPlatform;
import com.selvoro.globovendassdk.domain.interactor.BillingFeatureCallback;

public class QueryOwnedProductsPurchaseFeature extends BillingPurchaseFeature {

    private final String TAG = "QueryProductsFeature";
    private final VendingPlatform vendingPlatform;

    public QueryOwnedProductsPurchaseFeature(Context context,
                                             BillingFeatureCallback billingFeatureCallback,
                                             VendingPlatform vendingPlatform) {
        super(context, billingFeatureCallback, vendingPlatform);
        this.vendingPlatform = vendingPlatform;
    }

    @Override
    public void onConnected() {
        Purchase.PurchasesResult purchasesResult = client.queryPurchases(BillingClient.SkuType.INAPP);
        int responseCode = purchasesResult.getResponseCode();

        // Example: an in-app query that returns OK with two purchases, followed by a subscription
        // query that returns OK with one, gives three purchases and SUCCESS. If subscriptions are
        // unsupported, the two in-app purchases are still reported, with FEATURE_NOT_SUPPORTED.
        if (responseCode == BillingClient.BillingResponse.OK) {
            if (client.areSubscriptionsSupported())
                responseCode = querySubscriptions(purchasesResult);
            else {
                responseCode = BillingClient.BillingResponse.FEATURE_NOT_SUPPORTED;
                Log.e(TAG, "Subscriptions are not supported" + responseCode);
            }
        } else {
            Log.e(TAG, "Error querying owned purchased InApp items" + responseCode);
        }

        // The in-app list is passed even when a query failed, and the mapper turns a null list
        // into an empty one.
        new PurchasesCallbackMapper(callback, client, vendingPlatform).onPurchasesUpdated(responseCode, purchasesResult.getPurchasesList());
    }

    private int querySubscriptions(Purchase.PurchasesResult purchasesResult) {
        int responseCode;
        Purchase.PurchasesResult subsPurchaseResult = client.queryPurchases(BillingClient.SkuType.SUBS);
        responseCode = subsPurchaseResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponse.OK) {
            // Subscription purchases are appended to the in-app result's list, which is the list
            // passed on at the end.
            purchasesResult.getPurchasesList().addAll(subsPurchaseResult.getPurchasesList());
        } else {
            Log.e(TAG, "Error querying owned purchased subscription items" + responseCode);
        }
        return responseCode;
    }
}
