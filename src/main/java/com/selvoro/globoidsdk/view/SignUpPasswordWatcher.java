package com.selvoro.globoidsdk.view;

import android.text.Editable;
import android.text.TextWatcher;

class SignUpPasswordWatcher
  implements TextWatcher
{
  final SignUpFragment signUpFragment;

  SignUpPasswordWatcher(SignUpFragment fragment)
  {
    signUpFragment = fragment;
  }
  
  public void afterTextChanged(Editable editable) {}
  
  public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}
  
  public void onTextChanged(CharSequence sequence, int start, int before, int count)
  {
    // Checks the password while it is typed once it reaches 14 characters. Shorter input is
    // checked when the field loses focus, in PasswordLostFocusListener.
    if (sequence.length() >= 14)
    {
      signUpFragment.verifyPassword();
    }
  }
}
