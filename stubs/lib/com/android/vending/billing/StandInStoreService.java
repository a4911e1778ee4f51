/* Stand-in for the store app's legacy in-app billing service: answers from StandInStore (no payment). */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Declared in the manifest for the action com.android.vending.billing.InAppBillingService.BIND. */
public class StandInStoreService extends Service {
    private static final int API_VERSION = 3;

    private final IInAppBillingService.Stub binder = new IInAppBillingService.Stub() {
        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            if (apiVersion < API_VERSION) return StandInStore.DEVELOPER_ERROR;
            return "inapp".equals(type) || "subs".equals(type) ? StandInStore.OK : StandInStore.DEVELOPER_ERROR;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            ArrayList<String> details = new ArrayList<>();
            for (JSONObject product : StandInStore.details(type, skusBundle.getStringArrayList("ITEM_ID_LIST"))) {
                details.add(product.toString());
            }
            Bundle answer = answer(StandInStore.OK);
            answer.putStringArrayList("DETAILS_LIST", details);
            return answer;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            // The purchase is recorded here, before any buy screen, and a buyer who does not pay
            // gets USER_CANCELED with no intent; the store's service returns an intent to its buy
            // screen and reports the outcome from that screen.
            int response = StandInStore.buy(packageName, sku, type, developerPayload);
            Bundle answer = answer(response);
            if (response == StandInStore.OK) {
                // The store's purchase screen would answer with these; the stand-in has none.
                Intent result = new Intent()
                        .putExtra("RESPONSE_CODE", StandInStore.OK)
                        .putExtra("INAPP_PURCHASE_DATA", StandInStore.purchase(packageName, sku).toString())
                        .putExtra("INAPP_DATA_SIGNATURE", "");
                answer.putParcelable("BUY_INTENT",
                        PendingIntent.getActivity(StandInStoreService.this, 0, result, PendingIntent.FLAG_IMMUTABLE));
            }
            return answer;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            ArrayList<String> skus = new ArrayList<>();
            ArrayList<String> data = new ArrayList<>();
            ArrayList<String> signatures = new ArrayList<>();
            List<JSONObject> owned = StandInStore.owned(packageName, type);
            for (JSONObject purchase : owned) {
                skus.add(purchase.optString("productId"));
                data.add(purchase.toString());
                // The stand-in holds no signing key, so its purchases carry no signature.
                signatures.add("");
            }
            Bundle answer = answer(StandInStore.OK);
            answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
            answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return answer;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            return StandInStore.consume(packageName, purchaseToken);
        }
    };

    private static Bundle answer(int response) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", response);
        return bundle;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
