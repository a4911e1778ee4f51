package com.selvoro.globoidsdk.view;

import android.view.View;

import com.selvoro.globoidsdk.util.Validate;

class SignUpFragment$7
  implements View.OnClickListener
{
  final SignUpFragment signUpFragment;

  SignUpFragment$7(SignUpFragment fragment)
  {
    signUpFragment = fragment;
  }
  
  public void onClick(View view)
  {
    // Moving focus to layout_2 takes it off the current input, so that field's focus-lost
    // validation runs before submitting.
    signUpFragment.layout_2.requestFocus();
    // Without a connection, nothing is validated or sent.
    if (!Validate.hasInternetConnection(signUpFragment.getActivity()))
    {
      signUpFragment.getCommunicator().showNoInternetDialog();
      return;
    }
    signUpFragment.verifyAllInputs(new SignUpFragment$7$1(this));
  }
}
