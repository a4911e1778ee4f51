/*
 * Applies a billing purchase query result to a vending session and an optional caller callback. On
 * a SUCCESS response the purchase list is stored in the session before the caller is told
 * purchases were found. Any other response goes straight to the caller's onError. The caller
 * callback may be null, and each notification is skipped in that case.
 */
package com.selvoro.globovendassdk.data.service.network.callback;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selvoro.globovendassdk.data.service.billing.BillingResponse;
import com.selvoro.globovendassdk.domain.callback.FindPurchasedProductsCallback;
import com.selvoro.globovendassdk.domain.entity.Purchase;
import com.selvoro.globovendassdk.domain.interactor.BillingFeatureCallback;
import com.selvoro.globovendassdk.domain.model.VendingSession;

import java.util.List;

public class FindBillingPurchasedCallback implements BillingFeatureCallback {

    private final VendingSession session;
    private final FindPurchasedProductsCallback callback;

    public FindBillingPurchasedCallback(@NonNull VendingSession session, @Nullable FindPurchasedProductsCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    @Override
    public void onPurchasesUpdated(BillingResponse responseCode, List<Purchase> purchasesList) {
        try {
            if (responseCode == BillingResponse.SUCCESS) {
                session.setPurchases(purchasesList);
                if (callback != null) {
                    callback.onPurchasesFound();
                }
            } else {
                if (callback != null) {
                    callback.onError(responseCode);
                }
            }
        } catch (Exception e) {
            // Reached when any step above throws, including a callback; onError then gets the
            // original code, which is SUCCESS if the failure came from the success branch.
            if (callback != null) {
                callback.onError(responseCode);
            }
        }

    }
}
