/*
 * Unchecked billing error whose message joins the caller's text, the response code and
 * BillingErrors' description of that code.
 */
package com.selvoro.globovendassdk.data.service.billing.exception;

import com.selvoro.globovendassdk.data.service.billing.BillingErrors;

public class BillingException extends RuntimeException {

    public BillingException(int responseCode, String message) {
        super(String.format("%s - Error code #%s: %s", message, responseCode, BillingErrors.description(responseCode)));
    }
}
