/*
 * Adapts a Retrofit callback for the price-change period request onto the SDK's
 * PriceChangePeriodRequestCallback. A successful response with a body is mapped and reported
 * through onSuccess. A non-2xx status, a missing body, a mapping failure or a network failure each
 * end in the no-argument onError. Two extra methods let other code report specific errors: no
 * purchases found and billing failure.
 */
package com.selvoro.globovendassdk.data.service.network.mapper;

import com.selvoro.globovendassdk.VerifyPriceChangeResponse;
import com.selvoro.globovendassdk.data.service.network.callback.PriceChangePeriodRequestCallback;
import com.selvoro.globovendassdk.data.service.network.response.UserPeriodNotificationResponse;
import com.selvoro.globovendassdk.domain.entity.VerifyPriceChangeError;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PriceChangePeriodRequestMapperCallback implements Callback<List<UserPeriodNotificationResponse>> {
    private final PriceChangePeriodRequestCallback requestCallback;

    public PriceChangePeriodRequestMapperCallback(PriceChangePeriodRequestCallback requestCallback) {
        this.requestCallback = requestCallback;
    }

    @Override
    public void onResponse(Call<List<UserPeriodNotificationResponse>> call, Response<List<UserPeriodNotificationResponse>> response) {
        // isSuccessful covers HTTP codes 200 to 299, and body() can still be null within that
        // range.
        if (response.isSuccessful() && response.body() != null) {
            VerifyPriceChangeResponse changeResponse = VerifyPriceChangeResponseMapper.map(response.body());
            // The mapper returns null when any entry fails to convert, so one bad period value
            // turns the whole reply into an error.
            if (changeResponse == null) {
                requestCallback.onError();
            } else {
                requestCallback.onSuccess(changeResponse);
            }
        } else {
            requestCallback.onError();
        }
    }

    @Override
    public void onFailure(Call<List<UserPeriodNotificationResponse>> call, Throwable t) {
        requestCallback.onError();
    }

    public void onProductsNotFound() {
        requestCallback.onError(VerifyPriceChangeError.NAO_EXISTEM_COMPRAS);
    }

    public void onBillingFailed() {
        requestCallback.onError(VerifyPriceChangeError.BILLING_FAILED);
    }
}
