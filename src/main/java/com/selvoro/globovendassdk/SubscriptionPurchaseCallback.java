/*
 * Handles the billing library's purchase update for one purchase intention. On success, each
 * returned purchase goes to the interactor for provisioning, tagged with the intention's
 * subscription id and trial flag, and reports to the same buy callback. Any other result builds an
 * error runnable and posts it to the interactor's UI handler. That runnable carries the response
 * code, product id, subscription id and vending platform.
 */
package com.selvoro.globovendassdk;

import android.app.Activity;

import com.selvoro.globovendassdk.data.service.billing.BillingResponse;
import com.selvoro.globovendassdk.domain.SubscriptionPurchaseErrorRunnable;
import com.selvoro.globovendassdk.domain.entity.Purchase;
import com.selvoro.globovendassdk.domain.interactor.BillingFeatureCallback;
import com.selvoro.globovendassdk.domain.model.PurchaseIntention;

import java.util.List;

public class SubscriptionPurchaseCallback implements BillingFeatureCallback {

    private final VendingInteractor interactor;
    private final PurchaseIntention purchaseIntention;
    private final Activity activity;
    private final BuyProductTransactionCallback callback;

    public SubscriptionPurchaseCallback(VendingInteractor interactor,
                                        PurchaseIntention purchaseIntention,
                                        Activity activity,
                                        BuyProductTransactionCallback callback) {
        this.interactor = interactor;
        this.purchaseIntention = purchaseIntention;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onPurchasesUpdated(BillingResponse responseCode, List<Purchase> purchases) {
        // A SUCCESS code with an empty list runs no iteration and calls nothing back, while a
        // SUCCESS code with a null list takes the error branch.
        if (responseCode == BillingResponse.SUCCESS && purchases != null) {
            for (Purchase purchase : purchases) {
                interactor.provisionService(activity, purchase, purchaseIntention.getAssinaturaId(),
                        purchaseIntention.getIsTrialPeriod(), callback);
            }
        } else {
            SubscriptionPurchaseErrorRunnable runnable = new SubscriptionPurchaseErrorRunnable(
                    responseCode,
                    purchaseIntention.getProductId(),
                    purchaseIntention.getAssinaturaId(),
                    interactor.getApi().getVendingPlatform(),
                    callback
            );
            // Posting runs the error report later on the UI handler's looper thread rather than
            // inside this call.
            interactor.getUiHandler().post(runnable);
        }
    }

}
