/*
 * On any click, calls onSignIn on the sign-up fragment's communicator; which view was clicked is
 * not checked.
 */
package com.selvoro.globoidsdk.view;

import android.view.View;

class SignInLinkClickListener
  implements View.OnClickListener
{
  final SignUpFragment signUpFragment;

  SignInLinkClickListener(SignUpFragment fragment)
  {
    signUpFragment = fragment;
  }
  
  public void onClick(View view)
  {
    signUpFragment.getCommunicator().onSignIn();
  }
}
