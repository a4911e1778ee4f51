/*
 * Handles setup results for one connection attempt. OK calls the feature's onConnected, while a
 * failure retries once before passing the last response code to onConnectionFailed.
 */
package com.selvoro.globovendassdk.data.service.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;

public class BillingOnConnectionListener implements BillingClientStateListener {

    private final BillingClient billingClient;
    private final BillingFeature feature;
    private static final int MAX_RETRIES = 1;
    /**
     * Counts retries for this listener only. Example: the first setup returns BILLING_UNAVAILABLE,
     * attempts is 0, which is below 1, so it retries and attempts becomes 1; a second failure then
     * reaches onConnectionFailed with that second code.
     */
    private int retryAttempts;

    BillingOnConnectionListener(BillingClient billingClient, BillingFeature feature) {
        this.billingClient = billingClient;
        this.feature = feature;
    }

    @Override
    public void onBillingSetupFinished(@BillingClient.BillingResponse int responseCode) {
        if (responseCode == BillingClient.BillingResponse.OK) {
            if (feature != null)
                feature.onConnected();
        } else if (retryAttempts < MAX_RETRIES) {
            // Retry the connection before reporting the failure
            retryAttempts++;
            billingClient.startConnection(this);
        } else {
            if (feature != null)
                feature.onConnectionFailed(responseCode);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }
}
