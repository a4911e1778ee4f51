/*
 * Receives the result of the service-permission check for a user already found logged in and sends
 * each outcome to the activity's communicator. Allowed users finish the login, users without
 * permission go to the authorize flow, and errors end the flow with a failure. Each outcome also
 * writes a debug log line naming the manager calls that led to it.
 */
package com.selvoro.globoidsdk.view;

import com.selvoro.globoidsdk.UserServiceAuthorizationCallback;
import com.selvoro.globoidsdk.exception.GloboIDException;
import com.selvoro.globoidsdk.model.GloboUser;

class LoggedUserAuthorizationCallback
implements UserServiceAuthorizationCallback {
    /**
     * Used only to reach the activity through its globoIDActivity field.
     */
    final LoggedUserCallback loggedUserCallback;
    final GloboUser user;

    LoggedUserAuthorizationCallback(LoggedUserCallback embedded, GloboUser globoUser) {
        this.loggedUserCallback = embedded;
        this.user = globoUser;
    }

    @Override
    public void onAuthorized() {
        this.loggedUserCallback.globoIDActivity.communicator.onLoginFinished(this.user);
        this.loggedUserCallback.globoIDActivity.logDebugWrapper("manager.getLoggedUser - manager.checkIfUserIsAllowedToUseService - onAuthorized ");
    }

    @Override
    public void onNotAuthorized() {
        this.loggedUserCallback.globoIDActivity.communicator.onUnauthorized(this.user);
        this.loggedUserCallback.globoIDActivity.logDebugWrapper("manager.getLoggedUser - manager.checkIfUserIsAllowedToUseService - onNotAuthorized ");
    }

    @Override
    public void onFailure(GloboIDException globoIDException) {
        this.loggedUserCallback.globoIDActivity.communicator.onFailure(globoIDException);
        this.loggedUserCallback.globoIDActivity.logDebugWrapper("manager.getLoggedUser - manager.checkIfUserIsAllowedToUseService - onFailure ");
    }
}
