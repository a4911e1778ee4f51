/*
 * Sits between the login screens and GloboIDActivity and turns outcomes of the login flow into
 * activity actions: showing screens and web views, storing accounts and reporting results. Account
 * storage through AccountService runs on an io thread and delivers to the main thread, where an
 * inner subscriber finishes the activity or runs follow-up work. Credentials given for a pending
 * activation are kept in fields so that onPendingActivationFinished can log in with them later.
 * Failures go through onFailure, which hides loading, reports to the login callback if one is set
 * and finishes the activity.
 */
package com.selvoro.globoidsdk.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.selvoro.globoidsdk.GloboIDManager;
import com.selvoro.globoidsdk.GloboLoginCallback;
import com.selvoro.globoidsdk.GloboLogoutCallback;
import com.selvoro.globoidsdk.R;
import com.selvoro.globoidsdk.exception.GloboIDException;
import com.selvoro.globoidsdk.model.ErrorType;
import com.selvoro.globoidsdk.model.GloboUser;
import com.selvoro.globoidsdk.service.AccountService;
import com.selvoro.globoidsdk.util.Validate;
import com.google.android.gms.auth.api.Auth;

import java.util.Arrays;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class GloboIDActivityCommunicator {
    private final GloboIDActivity mActivity;
    /**
     * Set by onPendingActivation and read by onPendingActivationFinished; both stay null if the
     * latter runs first.
     */
    private String mActivationEmail;
    private String mActivationPass;

    GloboIDActivityCommunicator(GloboIDActivity activity) {
        this.mActivity = activity;
    }

    /**
     * Shows loading while the user is stored as an account. FinishFlowSubscriber then closes the
     * activity and reports the user as logged in, or reports a fetch-user error.
     */
    void onLoginFinished(GloboUser user) {
        this.showLoading();
        AccountService.addAccountFromGloboUser(this.mActivity, user).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new FinishFlowSubscriber(user));
    }

    void onLogout() {
        // The activity is finished whether logout succeeds or fails; a failure is only printed.
        GloboIDManager.getInstance().logOut(this.mActivity, new GloboLogoutCallback(){

            @Override
            public void onLoggedOut() {
                GloboIDActivityCommunicator.this.mActivity.finish();
            }

            @Override
            public void onFailure(Exception exception) {
                exception.printStackTrace();
                GloboIDActivityCommunicator.this.mActivity.finish();
            }
        });
    }

    void onSignUp() {
        this.mActivity.showSignUp();
    }

    void onSignIn() {
        this.mActivity.showLogin();
    }

    void onRememberPassword() {
        this.mActivity.callWebView(GloboIDActivity.WEB_REMEMBER_PASSWORD);
    }

    /**
     * Handles a user who is not allowed to use the service. If someone is already logged in, the
     * callback runs at once; otherwise the user is first stored as an account and the callback
     * runs once that succeeds. The callback opens the authorize web view, or reports a no-internet
     * failure to the login callback when offline.
     */
    void onUnauthorized(final GloboUser globoUser) {
        CallbackSubscriber<Void> subscriber = new CallbackSubscriber<Void>(new Runnable(){

            @Override
            public void run() {
                if (!Validate.hasInternetConnection(GloboIDActivityCommunicator.this.mActivity)) {
                    GloboLoginCallback globoLoginCallback = GloboIDManager.getInstance().getLoginCallback();
                    if (globoLoginCallback != null) {
                        globoLoginCallback.onFailure(GloboIDException.NO_INTERNET_EXCEPTION);
                    }
                } else {
                    GloboIDActivityCommunicator.this.mActivity.callWebView(GloboIDActivity.WEB_AUTHORIZE, globoUser, null);
                }
            }
        });
        // Feeding the subscriber directly skips account storage, and its onNext still unsubscribes
        // it afterwards.
        if (GloboIDManager.getInstance().isLogged(this.mActivity)) {
            subscriber.onNext(null);
        } else {
            AccountService.addAccountFromGloboUser(this.mActivity, globoUser).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(subscriber);
        }
    }

    /**
     * The credentials are stored before the pending-activation web view opens, because its
     * completion comes back through onPendingActivationFinished.
     */
    void onPendingActivation(GloboUser globoUser, String activationEmail, String activationPass) {
        this.mActivationEmail = activationEmail;
        this.mActivationPass = activationPass;
        this.mActivity.callWebView(GloboIDActivity.WEB_PENDING_ACTIVATION, globoUser, null);
    }

    void onPendingActivationFinished() {
        // A finishing activity is left alone rather than started on a new login.
        if (this.mActivity == null || this.mActivity.isFinishing()) {
            return;
        }
        this.doLogin(this.mActivationEmail, this.mActivationPass);
    }

    void onLoginAlreadyExists(String email) {
        if (this.mActivity == null) {
            return;
        }
        this.mActivity.onLoginAlreadyExists(email);
    }

    void showLoading() {
        this.mActivity.showLoading();
    }

    void hideLoading() {
        this.mActivity.hideLoading();
    }

    void hideBackButton() {
        this.mActivity.hideBackButton();
    }

    void showBackButton() {
        this.mActivity.showBackButton();
    }

    void renderLogin() {
        this.mActivity.showLogin();
    }

    void showNoInternetDialog() {
        this.mActivity.showNoInternetDialog();
    }

    /**
     * Any failure in the flow can end up here. The activity is finished only if it is not already
     * finishing, so repeated failures do not call finish again.
     */
    public void onFailure(Exception exception) {
        exception.printStackTrace();
        this.hideLoading();
        GloboLoginCallback loginCallback = GloboIDManager.getInstance().getLoginCallback();
        if (loginCallback != null) {
            loginCallback.onFailure(exception);
        }
        if (!this.mActivity.isFinishing()) {
            this.mActivity.finish();
        }
    }

    void showCloseButton() {
        this.mActivity.showCloseButton();
    }

    /**
     * With a null user only the web view is opened, which is what the one-argument overload relies
     * on.
     */
    void loginWithFacebookOnWebview(String token, GloboUser user) {
        // Account storage starts with a failure only printed, and the web view opens without
        // waiting for it.
        if (user != null) {
            AccountService.addAccountFromGloboUser(this.mActivity, user).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(stored -> { }, Throwable::printStackTrace);
        }
        this.mActivity.callWebView(GloboIDActivity.WEB_FACEBOOK, null, token);
    }

    void loginWithFacebookOnWebview(String token) {
        this.loginWithFacebookOnWebview(token, null);
    }

    /**
     * Starts the Google sign-in screen; the result comes back to the activity's result handling
     * with request code 2.
     */
    void loginWithGoogle() {
        GloboIDGoogleApiWrapper googleApiWrapper = new GloboIDGoogleApiWrapper(this.mActivity);
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiWrapper.getClient());
        this.mActivity.startActivityForResult(signInIntent, 2);
    }

    /**
     * Starts the Facebook SDK login, asking for the email and public_profile read permissions.
     */
    void loginWithFacebook() {
        LoginManager.getInstance().logInWithReadPermissions(this.mActivity, Arrays.asList("email", "public_profile"));
    }

    boolean hasFinished() {
        if (this.mActivity == null || this.mActivity.hasFinished()) {
            return true;
        }
        return false;
    }

    /**
     * Shows the external-provider association error dialog, rendering errorMessage as HTML. Its
     * access button passes the email to the activity's onLoginAlreadyExists, and its
     * forgot-password button opens the remember-password web view. Each button also dismisses the
     * dialog.
     */
    void showExternalProviderAssociationErrorDialog(String errorMessage, String email) {
        if (this.mActivity == null) {
            return;
        }
        View dialogView = View.inflate(this.mActivity, R.layout.dialog_globoid_external_providers_association_error, null);
        // The dialog is built before the buttons are wired, so both listeners can capture and
        // dismiss it.
        AlertDialog dialog = new AlertDialog.Builder(this.mActivity).setView(dialogView).create();
        TextView errorTextView = dialogView.findViewById(R.id.globoid_dialog_association_error_message);
        errorTextView.setText(Html.fromHtml(errorMessage));
        View.OnClickListener onClickListener = new View.OnClickListener(){

            public void onClick(View view) {
                GloboIDActivityCommunicator.this.onLoginAlreadyExists(email);
                dialog.dismiss();
            }

        };
        dialogView.findViewById(R.id.globoid_dialog_access_button).setOnClickListener(onClickListener);
        dialogView.findViewById(R.id.globoid_dialog_forgot_password_button).setOnClickListener(new View.OnClickListener(){

            public void onClick(View view) {
                GloboIDActivityCommunicator.this.onRememberPassword();
                dialog.dismiss();
            }

        });
        dialog.show();
    }

    void doLogin(String email, String password) {
        this.mActivity.doLogin(email, password);
    }

    /**
     * Runs the callback on the first item and then unsubscribes; an error fails the login as
     * onFailure does, and exceptions from the callback are only printed.
     */
    private class CallbackSubscriber<T>
    extends Subscriber<T> {
        private final Runnable callback;

        CallbackSubscriber(Runnable callback) {
            this.callback = callback;
        }

        public void onCompleted() {
        }

        public void onError(Throwable throwable) {
            GloboIDActivityCommunicator.this.onFailure(new GloboIDException("Could not log in user", ErrorType.ERROR_TYPE_FETCHUSER, throwable));
        }

        public void onNext(T instance) {
            try {
                this.callback.run();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                // Unsubscribing in finally stops any later item from reaching the callback, even
                // when the callback threw.
                this.unsubscribe();
            }
        }
    }

    /**
     * Ends the flow once the account is stored. On success it finishes the activity and passes the
     * user to the login callback's onCompleted. On failure it finishes the activity and passes a
     * fetch-user GloboIDException to onFailure.
     */
    private class FinishFlowSubscriber
    extends Subscriber<Void> {
        private final GloboUser user;

        FinishFlowSubscriber(GloboUser user) {
            this.user = user;
        }

        public void onCompleted() {
        }

        public void onError(Throwable throwable) {
            GloboIDActivityCommunicator.this.mActivity.finish();
            GloboIDManager.getInstance().getLoginCallback().onFailure(new GloboIDException("Could not log in user", ErrorType.ERROR_TYPE_FETCHUSER, throwable));
        }

        public void onNext(Void aVoid) {
            // Unsubscribes first so that no further item can repeat the finish and the callback.
            this.unsubscribe();
            GloboIDActivityCommunicator.this.mActivity.finish();
            GloboIDActivityCommunicator.this.hideLoading();
            GloboIDManager.getInstance().getLoginCallback().onCompleted(this.user);
        }
    }

}
