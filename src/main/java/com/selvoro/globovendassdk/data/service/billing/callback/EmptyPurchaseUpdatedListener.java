/*
 * No-op purchase-update listener that ignores every response code and purchase list, null lists
 * included, for callers that must supply a listener.
 */
package com.selvoro.globovendassdk.data.service.billing.callback;

import android.support.annotation.Nullable;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

public class EmptyPurchaseUpdatedListener implements PurchasesUpdatedListener {

    @Override
    public void onPurchasesUpdated(int responseCode,
                                   @Nullable List<Purchase> purchases) {

    }
}
