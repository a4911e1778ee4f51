/*
 * Handles a failed subscription purchase by removing the product from the subscription and then
 * telling the caller how the purchase ended.
 */
package com.selvoro.globovendassdk.domain;

import com.selvoro.globovendassdk.BuyProductTransactionCallback;
import com.selvoro.globovendassdk.data.service.billing.BillingResponse;
import com.selvoro.globovendassdk.data.service.network.VendingPlatform;
import com.selvoro.globovendassdk.domain.entity.VendingError;

public class SubscriptionPurchaseErrorRunnable implements Runnable {
  private final BillingResponse billingResponse;
  private final String productId;
  private final Long assinaturaId;
  private final VendingPlatform api;
  private final BuyProductTransactionCallback buyTransactionCallback;


  public SubscriptionPurchaseErrorRunnable(BillingResponse billingResponse, String productId, Long assinaturaId, VendingPlatform api, BuyProductTransactionCallback buyTransactionCallback) {
    this.billingResponse = billingResponse;
    this.productId = productId;
    this.assinaturaId = assinaturaId;
    this.api = api;
    this.buyTransactionCallback = buyTransactionCallback;
  }

  @Override
  public void run() {
    // The product is detached from the subscription before either callback fires, whatever the
    // billing response.
    api.removeProductFromSignature(productId, assinaturaId);

    // Only a cancellation is reported as cancelled; every other response becomes a failure.
    if (billingResponse == BillingResponse.CANCELLED) {
      buyTransactionCallback.transactionCancelled();
    } else {
      // For product id p1, the message reads "Problem purchasing id p1: " followed by the
      // response's string form, and it is sent under the UNKNOWN error code.
      String message = String.format("Problem purchasing id %s: %s", productId, billingResponse);
      VendingError vendingError = new VendingError(VendingError.UNKNOWN, message);
      buyTransactionCallback.transactionFailed(vendingError);
    }
  }
}
