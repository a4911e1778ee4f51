package com.selvoro.globovendassdk.data.service.billing.deprecated;

/**
 * The outcome of a legacy billing operation: the store's response code (0 is success) or one of
 * IabHelper's own negative codes, with a message.
 */
public class InAppResult {

    private final int response;
    private final String message;

    public InAppResult(int response, String message) {
        this.response = response;
        this.message = message == null || message.isEmpty()
                ? "response " + response : message + " (response " + response + ")";
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "InAppResult: " + message;
    }
}
