package com.selvoro.globoidsdk.view;

import android.text.TextUtils;
import android.view.View;

class LoginClickListener
implements View.OnClickListener {
    final /* synthetic */ LoginFragment this$0;

    LoginClickListener(LoginFragment loginFragment) {
        this.this$0 = loginFragment;
    }

    public void onClick(View view) {
        // Clears any earlier error so only the current problem shows.
        this.this$0.hideFormErrorMessage();
        // isEmpty only checks length, so whitespace-only input passes.
        boolean emailIsEmpty = TextUtils.isEmpty(this.this$0.mEditEmail.getText().toString());
        boolean passwordIsEmpty = TextUtils.isEmpty(this.this$0.mEditPassword.getText().toString());
        // Both fields empty gets one combined message, not two.
        if (emailIsEmpty && passwordIsEmpty) {
            this.this$0.showFormErrorMessage("O email e senha devem ser preenchidos");
            return;
        }
        if (emailIsEmpty) {
            this.this$0.showFormErrorMessage("Preencha seu email");
            return;
        }
        if (passwordIsEmpty) {
            this.this$0.showFormErrorMessage("Preencha sua senha");
            return;
        }
        String email = this.this$0.mEditEmail.getText().toString();
        String password = this.this$0.mEditPassword.getText().toString();
        // When triggerEasterEgg returns true, no login request is sent.
        if (!this.this$0.triggerEasterEgg(email, password)) {
            this.this$0.communicator.doLogin(email, password);
        }
    }
}
