/*
 * Base for billing operations: a subclass sets client, then initialize connects and calls
 * onConnected or onConnectionFailed.
 */
package com.selvoro.globovendassdk.data.service.billing;

import com.android.billingclient.api.BillingClient;

abstract class BillingFeature {
    BillingClientManager client;

    public void initialize() {
        client.startConnection(this);
    }

    abstract void onConnected();

    abstract void onConnectionFailed(@BillingClient.BillingResponse int responseCode);
}
