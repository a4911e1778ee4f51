package com.selvoro.globovendassdk.features.user.register;

import lombok.NonNull;

/**
 * Entry point to request an authentication to the end user
 */
public interface AuthenticationInteractor {

    /**
     * Triggers the authentication process to the end user
     * @param output authentication asynchronous response
     */
    void showAuthenticationForm(@NonNull AuthenticationOutput output);

}
