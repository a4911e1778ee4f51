/*
 * Wraps one BillingClient per billing feature, and the constructor chosen decides which purchase
 * listener the client gets. Purchase features get a PurchasesCallbackMapper that reports results
 * to their callback and then calls endConnection on this manager. SKU lookups get a listener that
 * ignores purchase updates. startConnection either reports readiness at once or connects through a
 * BillingOnConnectionListener, and the other methods forward to the client once the feature has
 * been told it is connected.
 */
package com.selvoro.globovendassdk.data.service.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.selvoro.globovendassdk.data.service.billing.callback.EmptyPurchaseUpdatedListener;
import com.selvoro.globovendassdk.data.service.network.VendingPlatform;
import com.selvoro.globovendassdk.domain.interactor.BillingFeatureCallback;

class BillingClientManager {

    private static final String TAG = "BillingClientManager";

    private final Context context;
    private final BillingClient billingClient;
    /**
     * Set only by the constructors that take an Activity. launch hands it to launchBillingFlow, so
     * any feature that launches a flow must build its manager through one of those constructors.
     */
    private Activity activity;

    BillingClientManager(Activity activity, BillingClient billingClient) {
        this.activity = activity;
        this.billingClient = billingClient;
        this.context = activity.getBaseContext();
    }

    BillingClientManager(Activity activity, BillingFeatureCallback callback, VendingPlatform vendingPlatform) {
        // Delegates to the Context constructor so the client is built with the mapper listener,
        // then keeps the activity for launch.
        this(activity.getBaseContext(), callback, vendingPlatform);
        this.activity = activity;
    }

    BillingClientManager(Context context, BillingFeatureCallback callback, VendingPlatform vendingPlatform) {
        this.context = context;
        // The mapper receives this manager so it can end the connection after it delivers a
        // result.
        PurchasesUpdatedListener listener = new PurchasesCallbackMapper(callback, this, vendingPlatform);
        this.billingClient = BillingClient.newBuilder(context).setListener(listener).build();
    }

    BillingClientManager(Context context) {
        this.context = context;
        PurchasesUpdatedListener listener = new EmptyPurchaseUpdatedListener();
        this.billingClient = BillingClient.newBuilder(context).setListener(listener).build();
    }

    void startConnection(BillingFeature billingFeature) {
        // A client that is already ready skips reconnection and calls onConnected synchronously.
        // Otherwise a fresh listener, with its own retry count, reports later.
        if (billingClient.isReady())
            billingFeature.onConnected();
        else
            billingClient.startConnection(new BillingOnConnectionListener(billingClient, billingFeature));
    }

    void launch(BillingFlowParams params) {
        billingClient.launchBillingFlow(activity, params);
    }

    Purchase.PurchasesResult queryPurchases(String billingType) {
        return billingClient.queryPurchases(billingType);
    }

    void endConnection() {
        billingClient.endConnection();
    }

    boolean areSubscriptionsSupported() {
        int responseCode = isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        // Any code other than OK, for example FEATURE_NOT_SUPPORTED, is logged and reported as
        // false.
        if (responseCode != BillingClient.BillingResponse.OK) {
            Log.w(TAG, "areSubscriptionsSupported() got an error response: " + responseCode);
        }
        return responseCode == BillingClient.BillingResponse.OK;
    }

    private int isFeatureSupported(@BillingClient.FeatureType String feature) {
        return billingClient.isFeatureSupported(feature);
    }

    void querySkuDetails(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        billingClient.querySkuDetailsAsync(params, listener);
    }
}
