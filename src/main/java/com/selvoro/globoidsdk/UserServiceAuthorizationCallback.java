/*
 * Three outcomes: authorized on 200, not authorized on 403 or with nobody logged, otherwise a
 * failure.
 */
package com.selvoro.globoidsdk;

import com.selvoro.globoidsdk.exception.GloboIDException;

/**
 * Answer of GloboIDManager.checkIfUserIsAllowedToUseService.
 */
public interface UserServiceAuthorizationCallback {
    void onAuthorized();

    void onNotAuthorized();

    void onFailure(GloboIDException exception);
}
