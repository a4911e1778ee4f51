/*
 * Turns a SKU details query result into a trial verdict for a VerifyTrialCallback. A non-OK code
 * is passed on as an error, an OK reply with a null or empty list becomes ITEM_UNAVAILABLE, and
 * otherwise the first SKU's free trial period decides the result. Each response fires exactly one
 * callback method.
 */
package com.selvoro.globovendassdk.data.service.billing.callback;

import android.util.Log;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.selvoro.globovendassdk.data.service.billing.BillingResponse;
import com.selvoro.globovendassdk.data.service.billing.VerifyTrialCallback;

import java.util.List;

public class SkuDetailsBillingCallback implements SkuDetailsResponseListener {

    private VerifyTrialCallback callback;

    public SkuDetailsBillingCallback(VerifyTrialCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {

        // Mapped before the check so that the log line and onError carry the enum form of the raw
        // code.
        BillingResponse billingResponse = BillingResponse.valueOf(responseCode);

        // 0 is the billing client's OK response code
        if (responseCode != 0) {
            Log.e("SkuDetailsBilling", "Error querying sku details" + billingResponse);
            callback.onError(billingResponse);
            return;
        }

        if (skuDetailsList == null || skuDetailsList.isEmpty()) {
            Log.e("SkuDetailsBilling", "Sku details list is empty or null" + billingResponse);
            callback.onError(BillingResponse.ITEM_UNAVAILABLE);
            return;
        }

        callback.onTrialResult(isTrial(skuDetailsList));
    }

    private boolean isTrial(List<SkuDetails> skuDetailsList) {

        // Only the first SKU is read; any further entries in the list are ignored.
        SkuDetails details = skuDetailsList.get(0);

        // A null or empty trial period gives false, and any other value gives true.
        return details.getFreeTrialPeriod() != null && !details.getFreeTrialPeriod().isEmpty();
    }
}
