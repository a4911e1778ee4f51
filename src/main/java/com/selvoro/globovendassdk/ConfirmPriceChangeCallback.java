/*
 * Receives the billing result once a price-change confirmation has finished.
 */
package com.selvoro.globovendassdk;

import com.selvoro.globovendassdk.data.service.billing.BillingResponse;

public interface ConfirmPriceChangeCallback {

    void onResponse(BillingResponse billingResponse);

}
