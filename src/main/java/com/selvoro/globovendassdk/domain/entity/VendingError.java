/*
 * Represents an SDK error as an integer code with either a message or a billing response, compared
 * and printed by value through Lombok.
 */
package com.selvoro.globovendassdk.domain.entity;

import com.selvoro.globovendassdk.data.service.billing.BillingResponse;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public final class VendingError {
    /**
     * The SDK's own error codes are all negative, with UNKNOWN set apart at -999.
     */
    public static final int UNAUTHORIZED = -1;
    public static final int NETWORK = -2;
    public static final int TIMEOUT = -3;
    public static final int UNEXPECTED_RESPONSE = -4;
    public static final int DUPLICATED_PURCHASE_TOKEN = -5;
    public static final int INVALID_PURCHASE_TOKEN = -6;
    public static final int INTERNAL_SERVER_ERROR = -7;
    public static final int INVALID_TYPE = -8;
    public static final int BILLING_ERROR = -9;
    public static final int INVALID_ASSOCIATED_EMAIL = -10;
    public static final int UNKNOWN = -999;

    private final int code;
    private String message;
    private BillingResponse billingError;

    public VendingError(int code, String defaultMessage) {
        this.code = code;
        this.message = defaultMessage;
    }

    /**
     * Sets the code to BILLING_ERROR and leaves the message null, so callers reading the message
     * must handle null.
     */
    public VendingError(BillingResponse billingError) {
        code = BILLING_ERROR;
        this.billingError = billingError;
    }
}
