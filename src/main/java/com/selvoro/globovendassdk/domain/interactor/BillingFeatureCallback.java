/*
 * A callback that receives a billing response together with its list of purchases.
 */
package com.selvoro.globovendassdk.domain.interactor;

import com.selvoro.globovendassdk.data.service.billing.BillingResponse;
import com.selvoro.globovendassdk.domain.entity.Purchase;

import java.util.List;

public interface BillingFeatureCallback {

    void onPurchasesUpdated(BillingResponse resultInfo, List<Purchase> purchases);
}
