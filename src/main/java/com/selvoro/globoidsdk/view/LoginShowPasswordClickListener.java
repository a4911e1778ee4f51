/*
 * Toggles password visibility in the login form by flipping the fragment's passwordIsVisible flag
 * and updating the icon and input type to match.
 */
package com.selvoro.globoidsdk.view;

import android.text.InputType;
import android.view.View;

import com.selvoro.globoidsdk.R;

class LoginShowPasswordClickListener
implements View.OnClickListener {
    final LoginFragment loginFragment;

    LoginShowPasswordClickListener(LoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    public void onClick(View v) {
        this.loginFragment.passwordIsVisible = !this.loginFragment.passwordIsVisible;
        int drawableResource = this.loginFragment.passwordIsVisible ? R.drawable.ic_icon_hide : R.drawable.ic_icon_show;
        int inputType = this.loginFragment.passwordIsVisible ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        this.loginFragment.mShowMePassword.setImageResource(drawableResource);
        this.loginFragment.mEditPassword.setInputType(inputType);
        // Changing the input type can reset the cursor and typeface, so the cursor is moved back
        // to the end and the fragment's font is applied again.
        this.loginFragment.mEditPassword.setSelection(this.loginFragment.mEditPassword.length());
        this.loginFragment.mEditPassword.setTypeface(this.loginFragment.typeOpenSans);
    }
}
