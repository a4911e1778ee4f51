package com.selvoro.globoidsdk.view;

import android.view.View;

import com.selvoro.globoidsdk.util.Validate;

class SignUpClickListener
  implements View.OnClickListener
{
  final SignUpFragment signUpFragment;

  SignUpClickListener(SignUpFragment fragment)
  {
    signUpFragment = fragment;
  }
  
  public void onClick(View view)
  {
    // Moving focus to signUpForm takes it off the current input, so that field's focus-lost
    // validation runs before submitting.
    signUpFragment.signUpForm.requestFocus();
    // Without a connection, nothing is validated or sent.
    if (!Validate.hasInternetConnection(signUpFragment.getActivity()))
    {
      signUpFragment.getCommunicator().showNoInternetDialog();
      return;
    }
    signUpFragment.verifyAllInputs(new RegisterIfValid(this));
  }
}
