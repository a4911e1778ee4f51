/*
 * Implements SignUpInput by passing the service id and callback to GloboIDManager.signUp, together
 * with the Activity and manager fixed at construction. signUp returns at once, and the outcome
 * arrives later only through the AuthenticationCallback.
 */
package com.selvoro.globovendassdk.features.user.register;

import android.app.Activity;

import com.selvoro.globoidsdk.GloboIDManager;

import lombok.NonNull;

/**
 * Default implementation to trigger the GloboID sign up
 */
public class GloboIdSignUp implements SignUpInput {

    @NonNull
    private final Activity activity;

    @NonNull
    private final GloboIDManager globoIDManager;

    /**
     * Constructor
     *
     * @param activity
     * @param globoIDManager
     */
    public GloboIdSignUp(@NonNull Activity activity, @NonNull GloboIDManager globoIDManager) {
        this.activity = activity;
        this.globoIDManager = globoIDManager;
    }

    @Override
    public void signUp(@NonNull String serviceID, @NonNull AuthenticationCallback authenticationCallback) {
        globoIDManager.signUp(activity, serviceID, authenticationCallback);
    }
}
