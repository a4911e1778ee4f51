/*
 * Mirrors the library's response codes as an enum. valueOf(int) converts a code back through a
 * lookup table built once when the class loads, and it throws BillingResponseException for any
 * code without a constant rather than returning null.
 */
package com.selvoro.globovendassdk.data.service.billing;

import com.android.billingclient.api.BillingClient;
import com.selvoro.globovendassdk.data.service.billing.exception.BillingResponseException;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum BillingResponse {
    SUCCESS(BillingClient.BillingResponse.OK),
    FAILED(BillingClient.BillingResponse.ERROR),
    CANCELLED(BillingClient.BillingResponse.USER_CANCELED),
    DEVELOPER_ERROR(BillingClient.BillingResponse.DEVELOPER_ERROR),
    FEATURE_NOT_SUPPORTED(BillingClient.BillingResponse.FEATURE_NOT_SUPPORTED),
    SERVICE_DISCONNECTED(BillingClient.BillingResponse.SERVICE_DISCONNECTED),
    SERVICE_UNAVAILABLE(BillingClient.BillingResponse.SERVICE_UNAVAILABLE),
    BILLING_UNAVAILABLE(BillingClient.BillingResponse.BILLING_UNAVAILABLE),
    ITEM_UNAVAILABLE(BillingClient.BillingResponse.ITEM_UNAVAILABLE),
    ITEM_ALREADY_OWNED(BillingClient.BillingResponse.ITEM_ALREADY_OWNED),
    ITEM_NOT_OWNED(BillingClient.BillingResponse.ITEM_NOT_OWNED);

    private final int billingResponse;

    /**
     * Keyed by the library code and filled in the static block. That block runs after all
     * constants are constructed, so every constant's code is present.
     */
    private static final Map<Integer, BillingResponse> billingResponseMap = new HashMap<>();
    static {
        for(BillingResponse billingResponse : EnumSet.allOf(BillingResponse.class)) {
            billingResponseMap.put(billingResponse.getBillingResponse(), billingResponse);
        }
    }

    BillingResponse(int billingResponse) {
        this.billingResponse = billingResponse;
    }

    public int getBillingResponse() {
        return billingResponse;
    }

    public static BillingResponse valueOf(int billingResponse) {
        // Example: valueOf(1) finds USER_CANCELED's code and returns CANCELLED, while a code with
        // no constant finds null and throws.
        BillingResponse billingResult = billingResponseMap.get(billingResponse);
        if (billingResult == null)
            throw new BillingResponseException();
        else
            return billingResult;
    }
}
