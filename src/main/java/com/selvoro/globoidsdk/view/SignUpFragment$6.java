package com.selvoro.globoidsdk.view;

import android.view.View;

class SignUpFragment$6
  implements View.OnClickListener
{
  final SignUpFragment signUpFragment;

  SignUpFragment$6(SignUpFragment fragment)
  {
    signUpFragment = fragment;
  }
  
  public void onClick(View view)
  {
    // Leaves sign-up by handing the move to sign-in to the fragment's communicator.
    signUpFragment.getCommunicator().onSignIn();
  }
}
