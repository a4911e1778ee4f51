/*
 * Implements SignInInput by passing the service id and callback to
 * GloboIDManager.logInWithoutSignUp, together with the Activity and manager fixed at construction.
 * signIn returns at once, and the result arrives later only through the callback.
 */
package com.selvoro.globovendassdk.features.user.register;

import android.app.Activity;

import com.selvoro.globoidsdk.GloboIDManager;

import lombok.NonNull;

/**
 * Implementation used to trigger the common GloboID sign in
 */
public class GloboIdSignIn implements SignInInput {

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
    public GloboIdSignIn(@NonNull Activity activity, @NonNull GloboIDManager globoIDManager) {
        this.activity = activity;
        this.globoIDManager = globoIDManager;
    }

    @Override
    public void signIn(String serviceId, AuthenticationCallback callback) {
        globoIDManager.logInWithoutSignUp(activity, serviceId, callback);
    }
}
