/*
 * Picks the sign-up outcome from the fragment's field-error count: zero starts
 * waitForPushAndDoRegistration, anything else shows the error dialog.
 */
package com.selvoro.globoidsdk.view;

class RegisterIfValid
  implements Runnable
{
  final SignUpClickListener outer;

  RegisterIfValid(SignUpClickListener listener)
  {
    outer = listener;
  }
  
  public void run()
  {
    if (outer.signUpFragment.mFieldErrors == 0)
    {
      outer.signUpFragment.waitForPushAndDoRegistration();
      return;
    }
    outer.signUpFragment.showErrorDialog();
  }
}
