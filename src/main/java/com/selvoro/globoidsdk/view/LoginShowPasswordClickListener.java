package com.selvoro.globoidsdk.view;

import android.text.InputType;
import android.view.View;

import com.selvoro.globoidsdk.R;

class LoginShowPasswordClickListener
implements View.OnClickListener {
    final /* synthetic */ LoginFragment this$0;

    LoginShowPasswordClickListener(LoginFragment loginFragment) {
        this.this$0 = loginFragment;
    }

    public void onClick(View v) {
        // Flips the state; the icon and input type follow the new value.
        this.this$0.passwordIsVisible = !this.this$0.passwordIsVisible;
        int drawableResource = this.this$0.passwordIsVisible ? R.drawable.ic_icon_hide : R.drawable.ic_icon_show;
        int inputType = this.this$0.passwordIsVisible ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        this.this$0.mShowMePassword.setImageResource(drawableResource);
        this.this$0.mEditPassword.setInputType(inputType);
        // The cursor goes back to the end after the input type changes.
        this.this$0.mEditPassword.setSelection(this.this$0.mEditPassword.length());
        // Password input types switch to a monospace typeface, so the custom font is applied
        // again.
        this.this$0.mEditPassword.setTypeface(this.this$0.typeOpenSans);
    }
}
