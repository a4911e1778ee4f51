package com.selvoro.globoidsdk.view;

import com.selvoro.globoid.pushauth.PushAuthToken;

/**
 * Callback for PushAuthToken.fetchAuthToken; it captures the credentials so login starts only
 * after the token fetch completes.
 */
class LoginPushTokenCallback
implements PushAuthToken.Callback {
    final /* synthetic */ GloboIDActivity this$0;
    final /* synthetic */ String val$password;
    final /* synthetic */ String val$username;

    LoginPushTokenCallback(GloboIDActivity globoIDActivity, String username, String password) {
        this.this$0 = globoIDActivity;
        this.val$username = username;
        this.val$password = password;
    }

    @Override
    public void onComplete(String authToken) {
        this.this$0.doLogin(this.val$username, this.val$password);
        this.this$0.logDebugWrapper("PushAuthToken.fetchAuthToken - onComplete ");
    }

    @Override
    public void onFailure(Exception exception) {
        // A failed token fetch ends the flow: the communicator hides loading, reports it and
        // finishes the activity.
        this.this$0.communicator.onFailure(exception);
        this.this$0.logDebugWrapper("PushAuthToken.fetchAuthToken - onFailure ");
    }
}
