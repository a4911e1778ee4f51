/*
 * Shows the login form, prefilled from its arguments, and hands each user action to the activity's
 * communicator. The login button checks the fields before logging in, and the Facebook and Google
 * buttons start those logins. The two links go to sign-up and forgot-password. The click listeners
 * and error helpers use the views bound in onCreateView and the communicator taken in onAttach, so
 * both must have run before any click arrives.
 */
package com.selvoro.globoidsdk.view;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selvoro.globoidsdk.GloboIDSDK;
import com.selvoro.globoidsdk.R;

/**
 * The login form.
 */
public class LoginFragment extends Fragment {
    private static final String ARG_EMAIL = "email";
    private static final String ARG_SIGN_UP = "signUp";

    GloboIDActivityCommunicator communicator;
    boolean passwordIsVisible;
    ImageButton mShowMePassword;
    EditText mEditEmail;
    EditText mEditPassword;
    Typeface typeOpenSans;
    private TextView mFormErrorMessage;

    /**
     * Arguments go in a Bundle so they survive the fragment being recreated. A null email leaves
     * the field blank, and signUp false hides the sign-up link.
     */
    static LoginFragment newInstance(String email, boolean signUp) {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_EMAIL, email);
        arguments.putBoolean(ARG_SIGN_UP, signUp);
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host is a GloboIDActivity.
        communicator = ((GloboIDActivity) activity).communicator;
    }

    GloboIDActivityCommunicator getCommunicator() {
        return communicator;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_globoid_login, container, false);
        mFormErrorMessage = view.findViewById(R.id.globoid_fragment_login_error);
        mEditEmail = view.findViewById(R.id.globoid_fragment_login_email_input);
        mEditPassword = view.findViewById(R.id.globoid_fragment_login_password_input);
        mShowMePassword = view.findViewById(R.id.globoid_fragment_login_show_password);
        // The email field's typeface is kept so the password field, and every later show/hide
        // toggle, uses the same font instead of the monospace one that password input types bring.
        typeOpenSans = mEditEmail.getTypeface();
        mEditPassword.setTypeface(typeOpenSans);

        Bundle arguments = getArguments();
        if (arguments != null && arguments.getString(ARG_EMAIL) != null) {
            mEditEmail.setText(arguments.getString(ARG_EMAIL));
        }
        View signUpLink = view.findViewById(R.id.globoid_fragment_login_signup_link);
        // The default of true means a missing signUp key keeps the link visible; only an explicit
        // false hides it.
        if (arguments != null && !arguments.getBoolean(ARG_SIGN_UP, true)) {
            signUpLink.setVisibility(View.GONE);
        }

        mShowMePassword.setOnClickListener(new LoginShowPasswordClickListener(this));
        signUpLink.setOnClickListener(new SignUpLinkClickListener(this));
        view.findViewById(R.id.globoid_fragment_login_forgot_password).setOnClickListener(new ForgotPasswordClickListener(this));
        view.findViewById(R.id.globoid_fragment_login_button).setOnClickListener(new LoginClickListener(this));
        // Facebook and Google login skip the form checks and go straight to the communicator.
        view.findViewById(R.id.globoid_fragment_login_facebook_button).setOnClickListener(v -> communicator.loginWithFacebook());
        view.findViewById(R.id.globoid_fragment_login_google_button).setOnClickListener(v -> communicator.loginWithGoogle());
        return view;
    }

    /**
     * All form messages share one error line, so each new message replaces the previous one.
     */
    void showFormErrorMessage(String message) {
        mFormErrorMessage.setText(message);
        mFormErrorMessage.setVisibility(View.VISIBLE);
    }

    void hideFormErrorMessage() {
        mFormErrorMessage.setVisibility(View.GONE);
    }

    /**
     * "sdk" / "version" shows the SDK's version and environment in place of a login.
     */
    boolean triggerEasterEgg(String email, String password) {
        // Both values must match exactly. Any other pair, including only one of them, returns
        // false and the normal login goes ahead.
        if (!"sdk".equals(email) || !"version".equals(password)) {
            return false;
        }
        showFormErrorMessage("GloboIDSDK 1.6.3 - " + GloboIDSDK.getEnvironment() + " - " + GloboIDSDK.getAppID());
        return true;
    }
}
