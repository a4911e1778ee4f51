/*
 * Converts a library Purchase into the domain Purchase, copying order id, package name, SKU,
 * token, purchase time and auto-renew flag in constructor order.
 */
package com.selvoro.globovendassdk.data.service.billing;

import com.selvoro.globovendassdk.domain.entity.Purchase;

public class BillingPurchaseMapper {
    static Purchase mapBillingPurchase(com.android.billingclient.api.Purchase purchase) {
        return new Purchase(purchase.getOrderId(),
                purchase.getPackageName(),
                purchase.getSku(),
                purchase.getPurchaseToken(),
                purchase.getPurchaseTime(),
                purchase.isAutoRenewing());
    }
}
