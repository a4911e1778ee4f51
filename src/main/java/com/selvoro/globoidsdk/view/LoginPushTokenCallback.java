/*
 * Continues a login once the push auth token fetch ends. On success it logs in with the stored
 * username and password; on error it fails the flow through the communicator.
 */
package com.selvoro.globoidsdk.view;

import com.selvoro.globoid.pushauth.PushAuthToken;

class LoginPushTokenCallback
implements PushAuthToken.Callback {
    final GloboIDActivity globoIDActivity;
    final String password;
    final String username;

    LoginPushTokenCallback(GloboIDActivity globoIDActivity, String username, String password) {
        this.globoIDActivity = globoIDActivity;
        this.username = username;
        this.password = password;
    }

    @Override
    public void onComplete(String authToken) {
        this.globoIDActivity.doLogin(this.username, this.password);
        this.globoIDActivity.logDebugWrapper("PushAuthToken.fetchAuthToken - onComplete ");
    }

    @Override
    public void onFailure(Exception exception) {
        this.globoIDActivity.communicator.onFailure(exception);
        this.globoIDActivity.logDebugWrapper("PushAuthToken.fetchAuthToken - onFailure ");
    }
}
