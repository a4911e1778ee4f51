package com.selvoro.globovendassdk.features.user.register;

import android.support.annotation.NonNull;

/**
 * Default implementation of sign in interactor, which allows end users to inform his credentials
 */
public class SignInInteractor implements AuthenticationInteractor {

    @NonNull
    private final SignInInput signInInput;

    @NonNull
    private final String serviceID;

    /**
     * Constructor
     *
     * @param signInInput
     * @param serviceID
     */
    public SignInInteractor(@NonNull SignInInput signInInput, @NonNull String serviceID) {
        // The support @NonNull is only a lint hint, so these checks make a null argument fail here
        // rather than later inside signIn.
        if (signInInput == null) {
            throw new NullPointerException("signInInput");
        }
        if (serviceID == null) {
            throw new NullPointerException("serviceID");
        }
        this.signInInput = signInInput;
        this.serviceID = serviceID;
    }

    @Override
    public void showAuthenticationForm(@NonNull AuthenticationOutput output) {
        // Each call gets a fresh callback, so every request reports to its own output.
        signInInput.signIn(serviceID, new AuthenticationCallback(output));
    }
}
