/*
 * Runs the sign-up fragment's password check when the password input ID loses focus; gaining focus
 * and other views are ignored.
 */
package com.selvoro.globoidsdk.view;

import android.view.View;

import com.selvoro.globoidsdk.R;

class PasswordLostFocusListener
  implements View.OnFocusChangeListener
{
  final SignUpFragment signUpFragment;

  PasswordLostFocusListener(SignUpFragment fragment)
  {
    signUpFragment = fragment;
  }
  
  public void onFocusChange(View view, boolean hasFocus)
  {
    if (view.getId() == R.id.globoid_input_password && !hasFocus) {
      signUpFragment.verifyPassword();
    }
  }
}
