/*
 * Validates the login form on submit: the previous error is hidden, empty fields produce a single
 * message, and filled fields are passed to the communicator.
 */
package com.selvoro.globoidsdk.view;

import android.text.TextUtils;
import android.view.View;

class LoginClickListener
implements View.OnClickListener {
    final LoginFragment loginFragment;

    LoginClickListener(LoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    public void onClick(View view) {
        this.loginFragment.hideFormErrorMessage();
        // TextUtils.isEmpty only checks length, so a field holding only spaces counts as filled.
        boolean emailIsEmpty = TextUtils.isEmpty(this.loginFragment.mEditEmail.getText().toString());
        boolean passwordIsEmpty = TextUtils.isEmpty(this.loginFragment.mEditPassword.getText().toString());
        // Both-empty is tested first so it gets its own message; for example, an empty email and
        // empty password show the combined message rather than the email one.
        if (emailIsEmpty && passwordIsEmpty) {
            this.loginFragment.showFormErrorMessage("O email e senha devem ser preenchidos");
            return;
        }
        if (emailIsEmpty) {
            this.loginFragment.showFormErrorMessage("Preencha seu email");
            return;
        }
        if (passwordIsEmpty) {
            this.loginFragment.showFormErrorMessage("Preencha sua senha");
            return;
        }
        String email = this.loginFragment.mEditEmail.getText().toString();
        String password = this.loginFragment.mEditPassword.getText().toString();
        // triggerEasterEgg sees the credentials first; when it returns true, the normal login is
        // skipped.
        if (!this.loginFragment.triggerEasterEgg(email, password)) {
            this.loginFragment.communicator.doLogin(email, password);
        }
    }
}
