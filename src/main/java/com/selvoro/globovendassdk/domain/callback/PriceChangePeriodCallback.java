/*
 * Receives a price-change verification's outcome: the response on success, or a
 * VerifyPriceChangeError on failure.
 */
package com.selvoro.globovendassdk.domain.callback;

import com.selvoro.globovendassdk.VerifyPriceChangeResponse;
import com.selvoro.globovendassdk.domain.entity.VerifyPriceChangeError;

public interface PriceChangePeriodCallback {

    void onSuccess(VerifyPriceChangeResponse response);

    void onError(VerifyPriceChangeError error);
}
