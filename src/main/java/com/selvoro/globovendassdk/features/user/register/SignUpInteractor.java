package com.selvoro.globovendassdk.features.user.register;

import lombok.NonNull;

/**
 * Default implementation of sign up interactor, which allows end users to inform his credentials
 */
public class SignUpInteractor implements AuthenticationInteractor {

    @NonNull
    private final SignUpInput input;

    @NonNull
    private final String serviceID;

    /**
     * Constructor
     * @param input
     * @param serviceID
     */
    public SignUpInteractor(@NonNull SignUpInput input, @NonNull String serviceID) {
        // Lombok's @NonNull on these parameters generates the null checks that SignInInteractor
        // writes by hand.
        this.input = input;
        this.serviceID = serviceID;
    }

    @Override
    public void showAuthenticationForm(@NonNull AuthenticationOutput output) {
        input.signUp(serviceID, new AuthenticationCallback(output));
    }
}
