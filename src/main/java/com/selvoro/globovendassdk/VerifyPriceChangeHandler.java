/*
 * Takes the billing library's list of current purchases and asks the vending platform about price
 * change notification periods for them. A successful update with purchases becomes one token and
 * sku pair per purchase. That input is sent to the platform together with the same mapper callback
 * this handler was given. An empty or missing list reports no products, and any other response
 * code reports a billing failure.
 */
package com.selvoro.globovendassdk;

import com.selvoro.globovendassdk.data.service.billing.BillingResponse;
import com.selvoro.globovendassdk.data.service.network.VendingPlatform;
import com.selvoro.globovendassdk.data.service.network.input.UserPeriodNotificationInput;
import com.selvoro.globovendassdk.data.service.network.input.VerifyPriceChangeInput;
import com.selvoro.globovendassdk.data.service.network.mapper.PriceChangePeriodRequestMapperCallback;
import com.selvoro.globovendassdk.domain.entity.Purchase;
import com.selvoro.globovendassdk.domain.interactor.BillingFeatureCallback;

import java.util.ArrayList;
import java.util.List;

public class VerifyPriceChangeHandler implements BillingFeatureCallback {
    private final VendingPlatform platform;

    private final PriceChangePeriodRequestMapperCallback callback;

    public VerifyPriceChangeHandler(VendingPlatform platform,
                                    PriceChangePeriodRequestMapperCallback callback) {
        this.platform = platform;
        this.callback = callback;
    }

    @Override
    public void onPurchasesUpdated(BillingResponse responseCode, List<Purchase> purchases) {
        // Only a SUCCESS code can lead to a platform call.
        if (responseCode == BillingResponse.SUCCESS) {
            if (purchases == null || purchases.isEmpty()) {
                this.callback.onProductsNotFound();
            } else {
                VerifyPriceChangeInput inputData = this.makeVerifyPriceChangeInput(purchases);
                this.platform.verifyUserPeriodNotification(inputData, this.callback);
            }
        } else {
            this.callback.onBillingFailed();
        }
    }

    /**
     * Keeps the purchase order and any duplicates, and sends each purchase's sku as its external
     * id.
     */
    private VerifyPriceChangeInput makeVerifyPriceChangeInput(List<Purchase> purchases) {
        List<UserPeriodNotificationInput> inputList = new ArrayList<>();

        for (Purchase p : purchases) {
            String token = p.getToken();
            String idExternal = p.getSku();

            inputList.add(new UserPeriodNotificationInput(token, idExternal));
        }

        return new VerifyPriceChangeInput(inputList);
    }
}
