/*
 * Packs the opt-in flag, product id and trial flag into a SubscriptionInput in that order, without
 * validation.
 */
package com.selvoro.globovendassdk.data.service.network.mapper;

import com.selvoro.globovendassdk.data.service.network.input.SubscriptionInput;

public class SubscriptionInputMapper {
    public static SubscriptionInput map(boolean optInGlobo, String productId, boolean trialPeriod) {
        return new SubscriptionInput(optInGlobo, productId, trialPeriod);
    }
}
