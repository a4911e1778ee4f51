/*
 * Shows the sign-up form and checks each field when the user leaves it; the password is also
 * checked while it is typed. On submit, SignUpClickListener runs verifyAllInputs, which counts
 * failures in mFieldErrors, and RegisterIfValid then reads that count to show a dialog or to
 * register. Registration needs a push auth token: waitForPushAndDoRegistration shows loading,
 * fetches the token when it is absent, then calls AccountService.signUp on an IO thread. The
 * result comes back on the main thread, going to the communicator or to the email field.
 */
package com.selvoro.globoidsdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import com.selvoro.globoid.pushauth.PushAuthToken;
import com.selvoro.globoidsdk.GloboIDManager;
import com.selvoro.globoidsdk.GloboIDSDK;
import com.selvoro.globoidsdk.R;
import com.selvoro.globoidsdk.model.GloboUser;
import com.selvoro.globoidsdk.service.AccountService;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The sign-up form: name, email and a password of 6 to 14 characters.
 */
public class SignUpFragment extends Fragment {
    private GloboIDActivityCommunicator communicator;
    boolean mPasswordVisible;
    int mFieldErrors;
    ImageButton mButtonShowMePassword;
    EditText mEditTextUserPassword;
    private EditText mEditTextUserName;
    private EditText mEditTextUserEmail;
    Typeface typeOpenSans;
    View signUpForm;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host is a GloboIDActivity, and every later
        // communicator call depends on this assignment.
        communicator = ((GloboIDActivity) activity).communicator;
    }

    GloboIDActivityCommunicator getCommunicator() {
        return communicator;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_globoid_signup, container, false);
        signUpForm = view.findViewById(R.id.globoid_fragment_signup_form);
        mEditTextUserName = view.findViewById(R.id.globoid_fragment_signup_name_input);
        mEditTextUserEmail = view.findViewById(R.id.globoid_fragment_signup_email_input);
        mEditTextUserPassword = view.findViewById(R.id.globoid_input_password);
        mButtonShowMePassword = view.findViewById(R.id.globoid_fragment_signup_show_password);
        // The name field's typeface is saved so SignUpShowPasswordClickListener can put it back
        // after each input type change.
        typeOpenSans = mEditTextUserName.getTypeface();
        mEditTextUserPassword.setTypeface(typeOpenSans);

        mEditTextUserPassword.addTextChangedListener(new SignUpPasswordWatcher(this));
        mButtonShowMePassword.setOnClickListener(new SignUpShowPasswordClickListener(this));
        mEditTextUserEmail.setOnFocusChangeListener(new EmailLostFocusListener(this));
        mEditTextUserName.setOnFocusChangeListener(new NameLostFocusListener(this));
        mEditTextUserPassword.setOnFocusChangeListener(new PasswordLostFocusListener(this));
        view.findViewById(R.id.globoid_fragment_signup_signin_link).setOnClickListener(new SignInLinkClickListener(this));
        view.findViewById(R.id.globoid_fragment_signup_button).setOnClickListener(new SignUpClickListener(this));
        return view;
    }

    boolean verifyName() {
        // The trimmed length counts, so " A " fails with length 1 and "Al" passes with 2.
        return check(mEditTextUserName, mEditTextUserName.getText().toString().trim().length() >= 2, "Preencha seu nome");
    }

    boolean verifyEmail() {
        // The whole trimmed text must match Patterns.EMAIL_ADDRESS, not just a part of it.
        return check(mEditTextUserEmail, Patterns.EMAIL_ADDRESS.matcher(mEditTextUserEmail.getText().toString().trim()).matches(), "Email inválido");
    }

    boolean verifyPassword() {
        // The length is not trimmed, so spaces count: six spaces pass, while 15 characters fail.
        int length = mEditTextUserPassword.length();
        return check(mEditTextUserPassword, length >= 6 && length <= 14, "A senha deve ter de 6 a 14 caracteres");
    }

    private boolean check(EditText field, boolean valid, String message) {
        // Passing null clears an earlier error, so a field that becomes valid loses its error
        // marker.
        field.setError(valid ? null : message);
        return valid;
    }

    /** Checks every field, counting the wrong ones in mFieldErrors, then runs onDone. */
    void verifyAllInputs(Runnable onDone) {
        // The count is reset first so an earlier submit never adds to it. All three checks run
        // even after a failure, so every wrong field gets its marker; with only the email wrong,
        // the count ends at 1.
        mFieldErrors = 0;
        if (!verifyName()) mFieldErrors++;
        if (!verifyEmail()) mFieldErrors++;
        if (!verifyPassword()) mFieldErrors++;
        onDone.run();
    }

    void showErrorDialog() {
        new AlertDialog.Builder(getActivity())
                .setMessage(mFieldErrors == 1 ? "Corrija o campo destacado." : "Corrija os " + mFieldErrors + " campos destacados.")
                .setPositiveButton("OK", null)
                .show();
    }

    /** Registers once a push auth token is at hand, fetching it first when needed. */
    void waitForPushAndDoRegistration() {
        // Loading is shown before either branch. The error path calls hideLoading, and success
        // hands over to onLoginFinished.
        communicator.showLoading();
        if (PushAuthToken.hasAuthToken(getActivity())) {
            doRegistration();
        } else {
            PushAuthToken.fetchAuthToken(getActivity(), GloboIDSDK.getAppID(), new PushCallback());
        }
    }

    private void doRegistration() {
        // Name and email are trimmed, but the password is sent as typed. The service id comes from
        // the manager singleton.
        AccountService.signUp(getActivity(), mEditTextUserName.getText().toString().trim(), mEditTextUserEmail.getText().toString().trim(),
                        mEditTextUserPassword.getText().toString(), GloboIDManager.getInstance().getServiceId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RegistrationSubscriber());
    }

    private class PushCallback implements PushAuthToken.Callback {
        @Override
        public void onComplete(String authToken) {
            // The token comes by push, on the push service's thread.
            getActivity().runOnUiThread(SignUpFragment.this::doRegistration);
        }

        @Override
        public void onFailure(Exception exception) {
            // A failure also moves to the UI thread before it reaches the communicator.
            getActivity().runOnUiThread(() -> communicator.onFailure(exception));
        }
    }

    /** A refusal (an email already in use) is shown on the email field. */
    private class RegistrationSubscriber extends Subscriber<GloboUser> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable error) {
            communicator.hideLoading();
            // The server's error message becomes the field's error, and focus moves to the field
            // so the user sees it.
            mEditTextUserEmail.setError(error.getMessage());
            mEditTextUserEmail.requestFocus();
        }

        @Override
        public void onNext(GloboUser user) {
            // The created user finishes the login; onCompleted afterwards does nothing.
            communicator.onLoginFinished(user);
        }
    }
}
