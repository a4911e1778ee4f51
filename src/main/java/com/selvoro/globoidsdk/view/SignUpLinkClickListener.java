package com.selvoro.globoidsdk.view;

import android.view.View;

class SignUpLinkClickListener
implements View.OnClickListener {
    final /* synthetic */ LoginFragment this$0;

    SignUpLinkClickListener(LoginFragment loginFragment) {
        this.this$0 = loginFragment;
    }

    public void onClick(View v) {
        // The communicator shows the sign-up screen.
        this.this$0.getCommunicator().onSignUp();
    }
}
