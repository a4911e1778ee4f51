/*
 * Bridges a billing result to price-change confirmation. On success, each returned purchase token
 * is reported to the vending platform. The caller's ConfirmPriceChangeCallback then receives the
 * same billing response.
 */
package com.selvoro.globovendassdk;

import com.selvoro.globovendassdk.data.service.billing.BillingResponse;
import com.selvoro.globovendassdk.data.service.network.VendingPlatform;
import com.selvoro.globovendassdk.domain.Cache;
import com.selvoro.globovendassdk.domain.entity.Purchase;
import com.selvoro.globovendassdk.domain.interactor.BillingFeatureCallback;

import java.util.List;

public class ConfirmPriceChangeRequestCallback implements BillingFeatureCallback {

    private final VendingPlatform platform;

    private final ConfirmPriceChangeCallback callback;

    private final Cache cache;

    public ConfirmPriceChangeRequestCallback(VendingPlatform myPlatform, ConfirmPriceChangeCallback myCallback, Cache myCache) {
        platform = myPlatform;
        callback = myCallback;
        cache = myCache;
    }

    @Override
    public void onPurchasesUpdated(BillingResponse billingResponse, List<Purchase> purchases) {

        // Tokens are reported only on SUCCESS with a non-null list, and an empty list reports
        // nothing. The cache key is cleared again for each purchase, right before that purchase's
        // backend call.
        if (billingResponse == BillingResponse.SUCCESS && purchases != null) {
            for (Purchase purchase : purchases) {
                String token = purchase.getToken();
                // Limpa a cache antes de solicitar ao backend.
                cache.clear("PriceChangePeriod");
                platform.acceptedPriceChanged(token);
            }
        }
        // This runs on every outcome, including failures, after any tokens have been sent.
        callback.onResponse(billingResponse);
    }
}
