package com.selvoro.globovendassdk.features.user.register;

import android.support.annotation.NonNull;

import com.selvoro.globoidsdk.model.GloboUser;
import com.selvoro.globovendassdk.domain.entity.VendingError;

/**
 * Informs the asynchronous authentication result
 */
public interface AuthenticationOutput {

    /**
     * Informs successful authentication and informs end user details
     *
     * @param globoUser
     */
    void onGloboIdRegistrationSuccess(@NonNull GloboUser globoUser);

    /**
     * Informs the canceling/dismissal of authentication process
     */
    void onGloboIdRegistrationCanceled();

    /**
     * Informs exception reached while authenticating the end user
     *
     * @param error
     */
    void onGloboIdRegistrationFailure(@NonNull VendingError error);
}
