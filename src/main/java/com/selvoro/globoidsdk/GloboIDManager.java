/*
 * Fronts the SDK's account flows: it reads the stored user through AccountService, opens
 * GloboIDActivity for form-based login and sign-up, or runs a credentials login itself, and relays
 * results to callbacks. The singleton keeps the serviceId and loginCallback of the flow started
 * last; start and logInWithUsernameAndPassword overwrite both, and the getters expose them. A
 * credentials login first makes sure a push auth token exists, fetching one when missing through
 * PushTokenCallback, and only then posts the login and stores the account. Logout removes the
 * local account before ending the session on the service.
 */
package com.selvoro.globoidsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.selvoro.globoid.pushauth.PushAuthToken;

import com.selvoro.globoidsdk.exception.GloboIDException;
import com.selvoro.globoidsdk.model.ErrorType;
import com.selvoro.globoidsdk.model.GloboUser;
import com.selvoro.globoidsdk.service.AccountService;
import com.selvoro.globoidsdk.util.Validate;
import com.selvoro.globoidsdk.view.GloboIDActivity;
import com.selvoro.globoidsdk.view.GloboIDCrossAuthActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The SDK's entry point: the logged user, the login, sign-up and logout flows, and the service
 * authorization check. Answers come on the main thread. Use after GloboIDSDK.sdkInitialize.
 */
public class GloboIDManager {
    /**
     * Created lazily by getInstance, which is synchronized so concurrent first calls still make
     * one instance.
     */
    private static GloboIDManager instance;

    /**
     * Shared by all flows: each new flow overwrites it, so only the latest flow's value is kept.
     */
    private String serviceId;
    private GloboLoginCallback loginCallback;

    public interface UserCallback {
        void onCompleted(GloboUser user);

        void onFailure(Exception exception);
    }

    private GloboIDManager() {
    }

    public static synchronized GloboIDManager getInstance() {
        if (instance == null) instance = new GloboIDManager();
        return instance;
    }

    /** The callback of the login flow started last; null before any. */
    public GloboLoginCallback getLoginCallback() {
        return loginCallback;
    }

    /** The service the login flow started last is for. */
    public String getServiceId() {
        return serviceId;
    }

    /**
     * Only looks at the stored account, with no network call, so an expired session still counts
     * as logged.
     */
    public boolean isLogged(Context context) {
        return getLoggedUser(context) != null;
    }

    /** Hands the logged user, or null when nobody is logged, to the callback. */
    public void getLoggedUser(Context context, UserCallback callback) {
        // Synchronous: the callback runs on the calling thread before this method returns.
        callback.onCompleted(getLoggedUser(context));
    }

    public GloboUser getLoggedUser(Context context) {
        return AccountService.getAccount(context);
    }

    /**
     * Uses the context saved by GloboIDSDK.sdkInitialize, which is null until that has run.
     */
    public GloboUser getLoggedUser() {
        return getLoggedUser(GloboIDSDK.getContext());
    }

    public void logIn(Activity activity, String serviceId, GloboLoginCallback callback) {
        start(activity, serviceId, callback, GloboIDActivity.MODE_LOGIN);
    }

    public void signUp(Activity activity, String serviceId, GloboLoginCallback callback) {
        start(activity, serviceId, callback, GloboIDActivity.MODE_SIGN_UP);
    }

    public void logInWithoutSignUp(Activity activity, String serviceId, GloboLoginCallback callback) {
        start(activity, serviceId, callback, GloboIDActivity.MODE_LOGIN_WITHOUT_SIGN_UP);
    }

    /** Logs in with the given credentials, without a form, and stores the account. */
    public void logInWithUsernameAndPassword(Activity activity, String serviceId, String email, String password, GloboLoginCallback callback) {
        // The private logIn reads this field rather than a parameter, so it must be set first; a
        // flow started before the token arrives changes the service this login names.
        this.serviceId = serviceId;
        this.loginCallback = callback;
        // Keeps the application context, not the activity, while the token fetch and the login run
        // asynchronously.
        Context context = activity.getApplicationContext();
        // With a token already stored, the login goes out at once; otherwise PushTokenCallback
        // sends it after the fetch.
        if (PushAuthToken.hasAuthToken(context)) {
            logIn(context, email, password, callback);
        } else {
            PushAuthToken.fetchAuthToken(context, GloboIDSDK.getAppID(), new PushTokenCallback(context, email, password, callback));
        }
    }

    private void logIn(Context context, String email, String password, GloboLoginCallback callback) {
        // flatMap stores the account, then maps back to the user so the callback gets the
        // GloboUser, not the Void of the store step; a failure in either the request or the store
        // reaches onFailure on the main thread.
        AccountService.logIn(context, email, password, serviceId)
                .flatMap(user -> AccountService.addAccountFromGloboUser(context, user).map(stored -> user))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onCompleted, error -> callback.onFailure((Exception) error));
    }

    /** Forgets the logged user, then ends its session on the service. */
    public void logOut(Activity activity, GloboLogoutCallback callback) {
        // Read before removeAccount, which clears the stored user; the local account is gone even
        // if the service logout below fails.
        GloboUser user = getLoggedUser(activity);
        AccountService.removeAccount(activity);
        if (user == null) {
            // With nobody logged, the callback runs synchronously on the calling thread and no
            // request is made.
            callback.onLoggedOut();
            return;
        }
        AccountService.logOut(user)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(done -> callback.onLoggedOut(), error -> callback.onFailure((Exception) error));
    }

    public void checkIfUserIsAllowedToUseService(GloboUser user, String serviceId, UserServiceAuthorizationCallback callback) {
        // Fails synchronously, without a request, with the one shared NO_INTERNET_EXCEPTION
        // instance.
        if (!Validate.hasInternetConnection(GloboIDSDK.getContext())) {
            callback.onFailure(GloboIDException.NO_INTERNET_EXCEPTION);
            return;
        }
        // The service's 200 maps to onAuthorized, 403 to onNotAuthorized, and any other status to
        // onFailure.
        AccountService.isAllowedToUseService(user, serviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(allowed -> {
                    if (allowed) callback.onAuthorized();
                    else callback.onNotAuthorized();
                }, error -> callback.onFailure(error instanceof GloboIDException ? (GloboIDException) error
                        : new GloboIDException(error.getMessage(), ErrorType.ERROR_TYPE_FETCHUSER, error)));
    }

    /** Checks the logged user; nobody logged is not authorized. */
    public void checkIfUserIsAllowedToUseService(Activity activity, String serviceId, UserServiceAuthorizationCallback callback) {
        GloboUser user = getLoggedUser(activity);
        if (user == null) callback.onNotAuthorized();
        else checkIfUserIsAllowedToUseService(user, serviceId, callback);
    }

    /** Opens the screen where the logged user types a TV's code to log it in. */
    public void activateRemoteDevice(Activity activity, String serviceId) {
        // Unlike start, this leaves the serviceId and loginCallback fields untouched and passes
        // the service id in the intent.
        activity.startActivity(new Intent(activity, GloboIDCrossAuthActivity.class)
                .putExtra(GloboIDCrossAuthActivity.EXTRA_SERVICE_ID, serviceId));
    }

    /** The login request needs a push auth token: it logs in once the token came. */
    private class PushTokenCallback implements PushAuthToken.Callback {
        /**
         * Holds the credentials and callback until the push token fetch answers.
         */
        private final Context context;
        private final String email;
        private final String password;
        private final GloboLoginCallback callback;

        PushTokenCallback(Context context, String email, String password, GloboLoginCallback callback) {
            this.context = context;
            this.email = email;
            this.password = password;
            this.callback = callback;
        }

        @Override
        public void onComplete(String authToken) {
            // The token is not passed along: session looks it up again through
            // PushAuthToken.getAuthToken, and logIn does its own io and main-thread scheduling, so
            // the thread this runs on does not matter.
            logIn(context, email, password, callback);
        }

        @Override
        public void onFailure(Exception exception) {
            // Posts to the main looper so a token failure reaches the callback on the main thread,
            // as the Rx login path's failures do.
            new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(exception));
        }
    }

    /**
     * The service id travels only through the field, not the intent, which carries just the mode.
     */
    private void start(Activity activity, String serviceId, GloboLoginCallback callback, int mode) {
        this.serviceId = serviceId;
        this.loginCallback = callback;
        activity.startActivity(new Intent(activity, GloboIDActivity.class).putExtra(GloboIDActivity.EXTRA_MODE, mode));
    }
}
