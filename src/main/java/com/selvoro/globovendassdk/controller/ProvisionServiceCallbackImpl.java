/*
 * Completes a purchase once the provisioning service answers. On success it hands a receipt to the
 * app's transaction callback; on failure it opens an error screen that shows the message. In both
 * cases the purchase activity is closed.
 */
package com.selvoro.globovendassdk.controller;

import android.app.Activity;

import com.selvoro.globovendassdk.Receipt;
import com.selvoro.globovendassdk.TransactionCallback;
import com.selvoro.globovendassdk.data.service.network.callback.ProvisionServiceCallback;
import com.selvoro.globovendassdk.domain.entity.Purchase;
import com.selvoro.globovendassdk.presenter.scene.SceneFactory;

public class ProvisionServiceCallbackImpl implements ProvisionServiceCallback {

    private final Activity activity;
    private final Purchase purchase;
    private final TransactionCallback transactionCallback;

    public ProvisionServiceCallbackImpl(Activity activity, Purchase purchase, TransactionCallback transactionCallback) {
        this.activity = activity;
        this.purchase = purchase;
        this.transactionCallback = transactionCallback;
    }

    @Override
    public void onProvisionService() {
        // The receipt is built from the purchase's order id, SKU and token.
        Receipt receipt = new Receipt(purchase.getOrderId(), purchase.getSku(), purchase.getToken());
        transactionCallback.transactionPurchased(receipt);
        // The activity finishes only after the callback returns, so the app is notified before the
        // activity goes away.
        activity.finish();
    }

    @Override
    public void onError(String errorMessage) {
        if ("mobile".contains("mobile")) {
            new SceneFactory().startErrorWithFailTransactionMessage(activity, errorMessage);
        }

        // The activity is closed on failure too, so neither outcome leaves the user on the
        // purchase screen.
        activity.finish();
    }
}
