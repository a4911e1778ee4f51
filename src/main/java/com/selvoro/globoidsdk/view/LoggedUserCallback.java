/*
 * Handles the result of looking up the logged user. With no user, the activity prepares the login
 * screen. Otherwise the manager checks whether the user may use its configured service, and
 * LoggedUserAuthorizationCallback handles the answer. A lookup error fails the flow through the
 * communicator.
 */
package com.selvoro.globoidsdk.view;

import com.selvoro.globoidsdk.GloboIDManager;
import com.selvoro.globoidsdk.model.GloboUser;

class LoggedUserCallback
implements GloboIDManager.UserCallback {
    final GloboIDActivity globoIDActivity;
    final GloboIDManager manager;

    LoggedUserCallback(GloboIDActivity globoIDActivity, GloboIDManager globoIDManager) {
        this.globoIDActivity = globoIDActivity;
        this.manager = globoIDManager;
    }

    @Override
    public void onCompleted(GloboUser globoUser) {
        this.globoIDActivity.logDebugWrapper("manager.getLoggedUser - onCompleted ");
        // A null user leads to the login screen, not to a failure.
        if (globoUser == null) {
            this.globoIDActivity.prepareLogin();
            return;
        }
        this.manager.checkIfUserIsAllowedToUseService(globoUser, this.manager.getServiceId(), new LoggedUserAuthorizationCallback(this, globoUser));
    }

    @Override
    public void onFailure(Exception exception) {
        this.globoIDActivity.communicator.onFailure(exception);
        this.globoIDActivity.logDebugWrapper("manager.getLoggedUser - onFailure ");
    }
}
