/*
 * Sends a tap on the login form's sign-up link to the communicator through
 * LoginFragment.getCommunicator, which is set when the fragment attaches.
 */
package com.selvoro.globoidsdk.view;

import android.view.View;

class SignUpLinkClickListener
implements View.OnClickListener {
    final LoginFragment loginFragment;

    SignUpLinkClickListener(LoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    public void onClick(View v) {
        // The communicator shows the sign-up screen.
        this.loginFragment.getCommunicator().onSignUp();
    }
}
