/*
 * Forwards a tap on the login form's forgot-password control to the communicator of the
 * LoginFragment it was built with.
 */
package com.selvoro.globoidsdk.view;

import android.view.View;

class ForgotPasswordClickListener
implements View.OnClickListener {
    final LoginFragment loginFragment;

    ForgotPasswordClickListener(LoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    public void onClick(View v) {
        // The communicator opens a web view for this.
        this.loginFragment.getCommunicator().onRememberPassword();
    }
}
