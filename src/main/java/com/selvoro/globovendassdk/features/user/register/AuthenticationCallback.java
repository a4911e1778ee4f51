/*
 * Adapts GloboLoginCallback events from a login or sign-up flow onto an AuthenticationOutput. A
 * completed login passes the GloboUser on, and a cancel is forwarded unchanged. A failure becomes
 * a VendingError.
 */
package com.selvoro.globovendassdk.features.user.register;

import android.support.annotation.NonNull;

import com.selvoro.globoidsdk.GloboLoginCallback;
import com.selvoro.globoidsdk.model.GloboUser;
import com.selvoro.globovendassdk.domain.entity.VendingError;

/**
 * Class informed to show the UI used to authenticate through GloboId to the user
 */
public class AuthenticationCallback implements GloboLoginCallback {

    private final AuthenticationOutput output;

    /**
     * Constructor
     * @param output
     */
    AuthenticationCallback(@NonNull AuthenticationOutput output) {
        this.output = output;
    }

    @Override
    public void onCompleted(GloboUser globoUser) {
        output.onGloboIdRegistrationSuccess(globoUser);
    }

    @Override
    public void onCancel() {
        output.onGloboIdRegistrationCanceled();
    }

    @Override
    public void onFailure(Exception exception) {
        // Every exception is reported with the UNKNOWN code and only its message text, so the
        // exception type and stack trace are not passed on.
        VendingError vendingError = new VendingError(VendingError.UNKNOWN, exception.getMessage());
        output.onGloboIdRegistrationFailure(vendingError);
    }
}
