/*
 * Runs the sign-up fragment's name check when the name input loses focus; gaining focus and events
 * from other views are ignored.
 */
package com.selvoro.globoidsdk.view;

import android.view.View;

import com.selvoro.globoidsdk.R;

class NameLostFocusListener
  implements View.OnFocusChangeListener
{
  final SignUpFragment signUpFragment;

  NameLostFocusListener(SignUpFragment fragment)
  {
    signUpFragment = fragment;
  }
  
  public void onFocusChange(View view, boolean hasFocus)
  {
    if (view.getId() == R.id.globoid_fragment_signup_name_input && !hasFocus) {
      signUpFragment.verifyName();
    }
  }
}
