/*
 * Passes a price-change verification result to a caller and keeps the "PriceChangePeriod" cache
 * entry in step with it. A successful response is either stored or cleared before the caller is
 * notified. Every error clears the entry first, and the no-argument error reports FAILED.
 */
package com.selvoro.globovendassdk.data.service.network.callback;

import com.selvoro.globovendassdk.VerifyPriceChangeResponse;
import com.selvoro.globovendassdk.domain.Cache;
import com.selvoro.globovendassdk.domain.callback.PriceChangePeriodCallback;
import com.selvoro.globovendassdk.domain.entity.PriceChangePeriod;
import com.selvoro.globovendassdk.domain.entity.ProductPriceChangePeriod;
import com.selvoro.globovendassdk.domain.entity.VerifyPriceChangeError;

import java.util.List;

public class PriceChangePeriodRequestCallback {
    private final PriceChangePeriodCallback callback;
    private final Cache cache;

    public PriceChangePeriodRequestCallback(PriceChangePeriodCallback callback, Cache cache) {
        this.callback = callback;
        this.cache = cache;
    }

    public void onSuccess(VerifyPriceChangeResponse result) {
        cacheIfNecessary(result);
        callback.onSuccess(result);
    }

    public void onError() {
        onError(VerifyPriceChangeError.FAILED);
    }

    public void onError(VerifyPriceChangeError error) {
        // Clearing before notifying means no earlier result stays cached after a failure.
        cache.clear("PriceChangePeriod");
        callback.onError(error);
    }

    private void cacheIfNecessary(VerifyPriceChangeResponse result) {
        // A response is cached only when no product is in PERIODO_NOTIFICACAO_GOOGLE or
        // REAJUSTE_ACEITO; one such product among several clears the whole entry.
        if (shouldCleanCache(result.getProductPriceChangePeriodList())) {
            cache.clear("PriceChangePeriod");
        } else {
            cache.store("PriceChangePeriod", result);
        }
    }

    private boolean shouldCleanCache(List<ProductPriceChangePeriod> productPriceChangePeriodList) {
        // The loop stops at the first match. An empty list yields false, so an empty response is
        // still cached.
        boolean shouldCleanCache = false;
        for (ProductPriceChangePeriod cachedProductPriceChangePeriod : productPriceChangePeriodList) {
            PriceChangePeriod cachedPriceChangePeriod = cachedProductPriceChangePeriod.getPriceChangePeriod();
            if (PriceChangePeriod.PERIODO_NOTIFICACAO_GOOGLE.equals(cachedPriceChangePeriod)
                    || PriceChangePeriod.REAJUSTE_ACEITO.equals(cachedPriceChangePeriod)) {
                shouldCleanCache = true;
                break;
            }
        }
        return shouldCleanCache;
    }
}
