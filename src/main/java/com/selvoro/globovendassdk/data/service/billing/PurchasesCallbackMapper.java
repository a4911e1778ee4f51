/*
 * Turns library purchase updates into domain purchases plus a BillingResponse, hands both to the
 * BillingFeatureCallback, and then ends the manager's billing connection. It serves as the
 * BillingClient listener for purchase features, and QueryOwnedProductsPurchaseFeature also calls
 * it directly with query results.
 */
package com.selvoro.globovendassdk.data.service.billing;

import android.support.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.selvoro.globovendassdk.data.service.network.VendingPlatform;
import com.selvoro.globovendassdk.data.service.network.callback.VerifySignatureCallback;
import com.selvoro.globovendassdk.data.service.network.input.PurchaseInput;
import com.selvoro.globovendassdk.data.service.network.response.ErrorResponse;
import com.selvoro.globovendassdk.domain.interactor.BillingFeatureCallback;

import java.util.ArrayList;
import java.util.List;

class PurchasesCallbackMapper implements PurchasesUpdatedListener {

    private final BillingFeatureCallback callback;
    private final BillingClientManager manager;
    private final VendingPlatform vendingPlatform;

    public PurchasesCallbackMapper(BillingFeatureCallback callback,
                                   BillingClientManager manager,
                                   VendingPlatform vendingPlatform) {
        this.callback = callback;
        this.manager = manager;
        this.vendingPlatform = vendingPlatform;
    }

    @Override
    public void onPurchasesUpdated(@BillingClient.BillingResponse int resultCode, @Nullable List<Purchase> purchases) {
        // A null purchase list becomes an empty list, so the callback always gets a non-null list
        // from here.
        List<com.selvoro.globovendassdk.domain.entity.Purchase> mappedPurchases = new ArrayList<>();

        if(purchases != null) {
            for (Purchase purchase : purchases)
                mappedPurchases.add(BillingPurchaseMapper.mapBillingPurchase(purchase));
        }

        // valueOf throws BillingResponseException for an unmapped code; in that case endConnection
        // is never reached.
        callback.onPurchasesUpdated(BillingResponse.valueOf(resultCode), mappedPurchases);
        // Closing here ties the connection's lifetime to one delivered result, so this manager's
        // client must connect again before it serves another request.
        manager.endConnection();
    }

    private void verifyPurchasesSignature(List<Purchase> purchases, @BillingClient.BillingResponse int resultCode) {
        if (resultCode == BillingClient.BillingResponse.OK) {
            for (Purchase purchase : purchases) {
                PurchaseInput input = new PurchaseInput(purchase.getOriginalJson(), purchase.getSignature());
                vendingPlatform.verifySignature(input, new VerifySignatureCallback() {
                    @Override public void onComplete() { }
                    @Override public void onInvalidSignature(ErrorResponse errorResponse) { }
                });
            }
        }
    }
}
