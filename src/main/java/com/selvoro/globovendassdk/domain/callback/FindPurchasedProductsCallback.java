/*
 * Reports the end of a purchase lookup: success, or the billing response that failed.
 */
package com.selvoro.globovendassdk.domain.callback;

import com.selvoro.globovendassdk.data.service.billing.BillingResponse;

public interface FindPurchasedProductsCallback {
  void onPurchasesFound();
  void onError(BillingResponse billingResponse);
}
