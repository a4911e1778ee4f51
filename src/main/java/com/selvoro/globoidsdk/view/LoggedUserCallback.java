package com.selvoro.globoidsdk.view;

import com.selvoro.globoidsdk.GloboIDManager;
import com.selvoro.globoidsdk.model.GloboUser;

/**
 * Handles the lookup of an already logged-in user before any login form is shown.
 */
class LoggedUserCallback
implements GloboIDManager.UserCallback {
    final /* synthetic */ GloboIDActivity this$0;
    final /* synthetic */ GloboIDManager val$manager;

    LoggedUserCallback(GloboIDActivity globoIDActivity, GloboIDManager globoIDManager) {
        this.this$0 = globoIDActivity;
        this.val$manager = globoIDManager;
    }

    @Override
    public void onCompleted(GloboUser globoUser) {
        this.this$0.logDebugWrapper("manager.getLoggedUser - onCompleted ");
        // No stored user: show the login form and skip the access check.
        if (globoUser == null) {
            this.this$0.prepareLogin();
            return;
        }
        // Access is checked against the manager's own service id.
        this.val$manager.checkIfUserIsAllowedToUseService(globoUser, this.val$manager.getServiceId(), new LoggedUserAuthorizationCallback(this, globoUser));
    }

    @Override
    public void onFailure(Exception exception) {
        this.this$0.communicator.onFailure(exception);
        this.this$0.logDebugWrapper("manager.getLoggedUser - onFailure ");
    }
}
