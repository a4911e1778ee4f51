/* Stand-in for the Play Billing client 1.x (com.android.billingclient.api): the store is StandInStore, which takes no payment. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.StandInStore;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    /** Response codes of the store. */
    public @interface BillingResponse {
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public boolean isReady() {
        return ready;
    }

    /** Connects to the store; the listener hears back on the main thread. */
    public void startConnection(final BillingClientStateListener stateListener) {
        // Play Billing binds to the Play Store service here, while this stub only posts OK, so
        // setup always succeeds.
        main.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(BillingResponse.OK);
        });
    }

    public void endConnection() {
        ready = false;
    }

    public int isFeatureSupported(@FeatureType String feature) {
        if (!ready) return BillingResponse.SERVICE_DISCONNECTED;
        return FeatureType.SUBSCRIPTIONS.equals(feature) ? BillingResponse.OK : BillingResponse.FEATURE_NOT_SUPPORTED;
    }

    /**
     * Buys the product (or, with flow type 1, confirms a price change of an owned one); the
     * outcome reaches the PurchasesUpdatedListener on the main thread.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        // Play Billing opens the store's purchase screen and returns an error code when the flow
        // cannot start; this stub ignores the activity, completes at once and returns OK even when
        // the listener gets an error.
        if (!ready) return BillingResponse.SERVICE_DISCONNECTED;
        String packageName = context.getPackageName();
        int response;
        if (params.getBillingFlowType() == 1) {
            response = StandInStore.purchase(packageName, params.getSku()) == null
                    ? BillingResponse.ITEM_NOT_OWNED : BillingResponse.OK;
        } else {
            response = StandInStore.buy(packageName, params.getSku(), params.getType(), null);
        }
        final int code = response;
        final List<Purchase> purchases = code == BillingResponse.OK
                ? Collections.singletonList(toPurchase(StandInStore.purchase(packageName, params.getSku()))) : null;
        main.post(() -> listener.onPurchasesUpdated(code, purchases));
        return BillingResponse.OK;
    }

    public Purchase.PurchasesResult queryPurchases(@SkuType String skuType) {
        if (!ready) return new Purchase.PurchasesResult(BillingResponse.SERVICE_DISCONNECTED, null);
        List<Purchase> purchases = new ArrayList<>();
        for (JSONObject purchase : StandInStore.owned(context.getPackageName(), skuType)) {
            purchases.add(toPurchase(purchase));
        }
        return new Purchase.PurchasesResult(BillingResponse.OK, purchases);
    }

    /** Describes the products; the listener hears back on the main thread. */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener detailsListener) {
        final List<SkuDetails> details = new ArrayList<>();
        // Play Billing answers SERVICE_DISCONNECTED with no details when not ready, while this
        // stub still fills the list from the store.
        int response = ready ? BillingResponse.OK : BillingResponse.SERVICE_DISCONNECTED;
        try {
            for (JSONObject product : StandInStore.details(params.getSkuType(), params.getSkusList())) {
                details.add(new SkuDetails(product.toString()));
            }
        } catch (JSONException e) {
            response = BillingResponse.ERROR;
        }
        final int code = response;
        main.post(() -> detailsListener.onSkuDetailsResponse(code, details));
    }

    private static Purchase toPurchase(JSONObject purchase) {
        try {
            return new Purchase(purchase.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }
}
