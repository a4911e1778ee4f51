package com.selvoro.globovendassdk.data.service.network.mapper;

import com.selvoro.globovendassdk.data.service.network.input.SubscriptionInput;

/**
 * Thin factory for SubscriptionInput.
 */
public class SubscriptionInputMapper {
    public static SubscriptionInput map(boolean globoTokenValid, String globoAccessToken, boolean enabled) {
        // Two adjacent booleans: swapping arguments compiles silently.
        return new SubscriptionInput(globoTokenValid, globoAccessToken, enabled);
    }
}
