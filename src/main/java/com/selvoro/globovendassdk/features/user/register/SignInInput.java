package com.selvoro.globovendassdk.features.user.register;

/**
 * Trigger the request to login using GloboId
 */
public interface SignInInput {

    /**
     * Authenticate through Globo ID service
     * @param serviceId
     * @param callback
     */
    void signIn(String serviceId, AuthenticationCallback callback);
}
