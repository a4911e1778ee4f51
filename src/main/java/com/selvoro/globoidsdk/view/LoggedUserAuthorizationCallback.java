package com.selvoro.globoidsdk.view;

import com.selvoro.globoidsdk.UserServiceAuthorizationCallback;
import com.selvoro.globoidsdk.exception.GloboIDException;
import com.selvoro.globoidsdk.model.GloboUser;

/**
 * Result of the service-access check for an existing logged-in user; every outcome hands that same
 * user to the communicator.
 */
class LoggedUserAuthorizationCallback
implements UserServiceAuthorizationCallback {
    final /* synthetic */ LoggedUserCallback this$1;
    final /* synthetic */ GloboUser val$user;

    LoggedUserAuthorizationCallback(LoggedUserCallback embedded, GloboUser globoUser) {
        this.this$1 = embedded;
        this.val$user = globoUser;
    }

    @Override
    public void onAuthorized() {
        // Authorized: stores the account, then finishes the login flow.
        this.this$1.this$0.communicator.onLoginFinished(this.val$user);
        this.this$1.this$0.logDebugWrapper("manager.getLoggedUser - manager.checkIfUserIsAllowedToUseService - onAuthorized ");
    }

    @Override
    public void onNotAuthorized() {
        // Not authorized: the communicator opens the authorization web view, or reports no
        // internet.
        this.this$1.this$0.communicator.onUnauthorized(this.val$user);
        this.this$1.this$0.logDebugWrapper("manager.getLoggedUser - manager.checkIfUserIsAllowedToUseService - onNotAuthorized ");
    }

    @Override
    public void onFailure(GloboIDException globoIDException) {
        this.this$1.this$0.communicator.onFailure(globoIDException);
        this.this$1.this$0.logDebugWrapper("manager.getLoggedUser - manager.checkIfUserIsAllowedToUseService - onFailure ");
    }
}
