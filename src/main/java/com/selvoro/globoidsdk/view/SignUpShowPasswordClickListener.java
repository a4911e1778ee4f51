/*
 * Switches the sign-up password between shown and hidden. The state lives in the fragment's
 * mPasswordVisible, and the icon and input type are set from it on every tap.
 */
package com.selvoro.globoidsdk.view;

import android.text.InputType;
import android.view.View;

import com.selvoro.globoidsdk.R;

class SignUpShowPasswordClickListener
  implements View.OnClickListener
{
  final SignUpFragment signUpFragment;

  SignUpShowPasswordClickListener(SignUpFragment fragment)
  {
    signUpFragment = fragment;
  }
  
  public void onClick(View view)
  {
    // The flag starts false, so the first tap reveals the password and shows the hide icon; the
    // next tap hides it again.
    signUpFragment.mPasswordVisible = !signUpFragment.mPasswordVisible;
    if (signUpFragment.mPasswordVisible)
    {
      signUpFragment.mButtonShowMePassword.setImageResource(R.drawable.ic_icon_hide);
      signUpFragment.mEditTextUserPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    }
    else
    {
      signUpFragment.mButtonShowMePassword.setImageResource(R.drawable.ic_icon_show);
      signUpFragment.mEditTextUserPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
    // The cursor is put back at the end. The fragment's font is reapplied because password input
    // types switch the field to monospace.
    signUpFragment.mEditTextUserPassword.setSelection(signUpFragment.mEditTextUserPassword.length());
    signUpFragment.mEditTextUserPassword.setTypeface(signUpFragment.typeOpenSans);
  }
}
