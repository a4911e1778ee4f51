/*
 * Unchecked exception for vending platform failures that may carry a numeric error code.
 */
package com.selvoro.globovendassdk.data.service.network.exception;

public class VendingPlatformException extends RuntimeException {

    /**
     * Stays null when the message-only constructor is used.
     */
    private Integer errorCode;

    public Integer getErrorCode() {
        return errorCode;
    }

    public VendingPlatformException(String message) { super(message); }

    public VendingPlatformException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
