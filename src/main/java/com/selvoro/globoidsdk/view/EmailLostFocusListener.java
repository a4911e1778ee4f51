/*
 * Runs the sign-up fragment's email check when the email input loses focus; gaining focus and
 * events from other views are ignored.
 */
package com.selvoro.globoidsdk.view;

import android.view.View;

import com.selvoro.globoidsdk.R;

class EmailLostFocusListener
  implements View.OnFocusChangeListener
{
  final SignUpFragment signUpFragment;

  EmailLostFocusListener(SignUpFragment fragment)
  {
    signUpFragment = fragment;
  }
  
  public void onFocusChange(View view, boolean hasFocus)
  {
    if (view.getId() == R.id.globoid_fragment_signup_email_input && !hasFocus) {
      signUpFragment.verifyEmail();
    }
  }
}
