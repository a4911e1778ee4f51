package com.selvoro.globoidsdk.view;

class SignUpFragment$7$1
  implements Runnable
{
  final SignUpFragment$7 outer;

  SignUpFragment$7$1(SignUpFragment$7 listener)
  {
    outer = listener;
  }
  
  /**
   * Runs after all inputs are checked. It registers only with zero field errors and otherwise
   * shows the error dialog.
   */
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
