/*
 * A VendingPlatformException for a missing user, always built with an error code.
 */
package com.selvoro.globovendassdk.data.service.network.exception;

public class UserNotFoundException extends VendingPlatformException {
    public UserNotFoundException(int errorCode, String message) {
        super(errorCode, message);
    }
}
