package com.selvoro.globovendassdk.features.user.register;

/**
 * Trigger the request to register user using GloboId
 */
public interface SignUpInput {

    /**
     * Trigger a user sign up feature
     * @param serviceId
     * @param callback
     */
    void signUp(String serviceId, AuthenticationCallback callback);
}
