/*
 * Reports a subscription-creation result: the order id on success, or the error response
 * otherwise.
 */
package com.selvoro.globovendassdk.data.service.network.callback;

import com.selvoro.globovendassdk.data.service.network.response.ErrorResponse;

public interface CreateSubscriptionCallback {
    void onCreateSubscription(Long orderId);

    void onError(ErrorResponse errorResponse);
}
