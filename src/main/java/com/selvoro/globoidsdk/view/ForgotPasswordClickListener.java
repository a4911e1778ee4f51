package com.selvoro.globoidsdk.view;

import android.view.View;

class ForgotPasswordClickListener
implements View.OnClickListener {
    final /* synthetic */ LoginFragment this$0;

    ForgotPasswordClickListener(LoginFragment loginFragment) {
        this.this$0 = loginFragment;
    }

    public void onClick(View v) {
        // The communicator opens a web view for this.
        this.this$0.getCommunicator().onRememberPassword();
    }
}
