/*
 * onCreate hands the stored-user lookup to a LoggedUserCallback, which also receives the outcome
 * of every service check through LoggedUserAuthorizationCallback. The form path runs logIn, which
 * needs connectivity and a push auth token, then AccountService.logIn on an IO thread with its
 * reply on the main thread; a user lacking data passes through the data-enhancement screens before
 * onLoggedIn. Tasks the forms don't cover, including Facebook and Google sign-in, load a WebView
 * whose /web/done redirect DoneWatcher catches and onWebViewDone routes by the remembered
 * webViewMode. Form fragments and the WebView share one container, so show and callWebView each
 * clear the other first.
 */
package com.selvoro.globoidsdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.selvoro.globoid.pushauth.PushAuthToken;
import com.selvoro.globoidsdk.GloboIDManager;
import com.selvoro.globoidsdk.GloboIDSDK;
import com.selvoro.globoidsdk.GloboLoginCallback;
import com.selvoro.globoidsdk.R;
import com.selvoro.globoidsdk.model.GloboUser;
import com.selvoro.globoidsdk.service.AccountService;
import com.selvoro.globoidsdk.util.Validate;
import com.selvoro.globoidsdk.view.userdata.DataEnhancementFacebookFragment;
import com.selvoro.globoidsdk.view.userdata.DataEnhancementFormFragment;
import com.selvoro.globoidsdk.view.userdata.DataEnhancementSuccessFragment;
import com.selvoro.globoidsdk.view.userdata.UserData;
import com.selvoro.globoidsdk.view.userdata.ValueField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The GloboID window: the login and sign-up forms, the user data form for a service that needs
 * data the user lacks, and the service's pages for what the forms don't do. Started by
 * GloboIDManager with one of the MODE_ extras.
 */
public class GloboIDActivity extends Activity implements DataEnhancementFormFragment.Callback,
        DataEnhancementFacebookFragment.SaveCallback, DataEnhancementSuccessFragment.Callback {
    /**
     * Holds one of the MODE_ values; when the extra is absent MODE_LOGIN is assumed, which shows
     * the login form with sign-up offered.
     */
    public static final String EXTRA_MODE = "com.selvoro.globoidsdk.MODE";
    public static final int MODE_LOGIN = 0;
    public static final int MODE_SIGN_UP = 1;
    /**
     * Turns off sign-up on the login form; any value other than MODE_SIGN_UP still opens the login
     * form first.
     */
    public static final int MODE_LOGIN_WITHOUT_SIGN_UP = 2;

    private static final String TAG = "GloboIDActivity";
    /**
     * Page modes kept in webViewMode; callWebView gives 1, 2, 4 and 6 their own page, and any
     * other value loads the pending-activation page.
     */
    static final int WEB_FACEBOOK = 1;
    private static final int WEB_GOOGLE = 2;
    static final int WEB_REMEMBER_PASSWORD = 4;
    static final int WEB_AUTHORIZE = 6;
    static final int WEB_PENDING_ACTIVATION = 7;

    /**
     * Receives save, fetch and pending-activation outcomes, and carries a Facebook token on to the
     * web login.
     */
    GloboIDActivityCommunicator communicator;
    private GloboIDManager manager;
    private LoggedUserCallback loggedUserCallback;
    private CallbackManager facebookCallbackManager;
    /**
     * Set when the login form is shown and cleared by showSignUp and callWebView; error callbacks
     * test it for null before writing to the form.
     */
    private LoginFragment loginFragment;
    /**
     * The user whose missing data is being collected: saves go to this account and
     * finishWithSuccess logs it in.
     */
    private GloboUser enhancedUser;
    /**
     * Data the service still needs; each successful save removes its keys until the list is empty.
     */
    private ArrayList<UserData> dataToRequest;
    /**
     * Which page the WebView was opened for, read by onWebViewDone when the done page arrives.
     */
    private int webViewMode;
    private WebView webView;
    private View backButton;
    private View closeButton;
    private View loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_globoid);
        backButton = findViewById(R.id.globoid_activity_back_button);
        closeButton = findViewById(R.id.globoid_activity_close_button);
        loading = findViewById(R.id.globoid_activity_loading);
        backButton.setOnClickListener(new BackClickListener(this));
        closeButton.setOnClickListener(new CloseClickListener(this));

        communicator = new GloboIDActivityCommunicator(this);
        facebookCallbackManager = CallbackManager.Factory.create();
        // Facebook results come in through onActivityResult, which hands them to this manager and
        // from there to FacebookLoginCallback.
        LoginManager.getInstance().registerCallback(facebookCallbackManager, new FacebookLoginCallback());

        // A stored user skips the forms: it only needs the service.
        manager = GloboIDManager.getInstance();
        loggedUserCallback = new LoggedUserCallback(this, manager);
        // Loading stays up until a form or page replaces it, since show and callWebView both hide
        // it.
        showLoading();
        manager.getLoggedUser(this, loggedUserCallback);
    }

    void prepareLogin() {
        // Chooses the first form from the intent's mode; onBackPressed also calls this to leave a
        // web page.
        if (getIntent().getIntExtra(EXTRA_MODE, MODE_LOGIN) == MODE_SIGN_UP) {
            showSignUp();
        } else {
            showLogin();
        }
    }

    void showLogin() {
        showLogin(null);
    }

    void showSignUp() {
        // Cleared so a late login error is not written to the form being replaced.
        loginFragment = null;
        show(new SignUpFragment());
    }

    /**
     * Sign-up found an existing account, so the login form opens with that email passed to it.
     */
    void onLoginAlreadyExists(String email) {
        showLogin(email);
    }

    private void showLogin(String email) {
        // Sign-up is offered unless the intent asked for MODE_LOGIN_WITHOUT_SIGN_UP; for example,
        // a MODE_SIGN_UP user sent here by an existing email still sees it.
        boolean signUp = getIntent().getIntExtra(EXTRA_MODE, MODE_LOGIN) != MODE_LOGIN_WITHOUT_SIGN_UP;
        loginFragment = LoginFragment.newInstance(email, signUp);
        show(loginFragment);
    }

    private void show(Fragment fragment) {
        hideLoading();
        hideBackButton();
        showCloseButton();
        // The WebView sits in the same container as the fragments, so it has to go before a form
        // appears.
        removeWebView();
        // commitAllowingStateLoss lets the swap happen even after the activity's state was saved,
        // as when an async reply lands while paused, at the cost of the change being lost on
        // restore.
        getFragmentManager().beginTransaction().replace(R.id.globoid_activity_container, fragment).commitAllowingStateLoss();
    }

    /**
     * Logs in once a push auth token is at hand; without one it fetches it first, and
     * LoginPushTokenCallback comes back here.
     */
    void doLogin(String email, String password) {
        // The token comes by push, on the push service's thread.
        runOnUiThread(() -> logIn(email, password));
    }

    private void logIn(String email, String password) {
        // The offline check comes before showLoading, but the dialog hides loading anyway because
        // a token fetch may re-enter here with it visible.
        if (!Validate.hasInternetConnection(this)) {
            showNoInternetDialog();
            return;
        }
        showLoading();
        // Without a push token no request is sent; the callback keeps the credentials and
        // re-enters through doLogin, so every check runs again.
        if (!PushAuthToken.hasAuthToken(this)) {
            PushAuthToken.fetchAuthToken(this, GloboIDSDK.getAppID(), new LoginPushTokenCallback(this, email, password));
            return;
        }
        // The network call runs on an IO thread and the reply is observed on the main thread,
        // because LoginSubscriber changes views.
        AccountService.logIn(this, email, password, manager.getServiceId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginSubscriber());
    }

    /**
     * The login's answer named data the service needs that the user lacks: Facebook on its own
     * screen, the rest in the form, then the success screen, whose button goes on with the login.
     */
    private void showDataEnhancement() {
        Fragment fragment;
        // Facebook comes first on its own screen even when other data is also missing; the other
        // entries reach the form after it is saved.
        if (dataToRequest.contains(UserData.FACEBOOK)) {
            fragment = new DataEnhancementFacebookFragment();
        } else if (!dataToRequest.isEmpty()) {
            fragment = new DataEnhancementFormFragment();
            Bundle arguments = new Bundle();
            arguments.putSerializable(DataEnhancementFormFragment.ARG_DATA_TO_REQUEST, dataToRequest);
            fragment.setArguments(arguments);
        } else {
            // An empty list arrives here after the last save removes the final entry.
            fragment = new DataEnhancementSuccessFragment();
        }
        show(fragment);
    }

    /** Saves the fields to the user's account, then asks for what is left. */
    @Override
    public void save(HashMap<UserData, ValueField> fields) {
        showLoading();
        Map<String, Object> data = new HashMap<>();
        for (Map.Entry<UserData, ValueField> field : fields.entrySet()) {
            // Keys are enum names lowered with Locale.ROOT so the device language cannot alter the
            // letters; for example, UserData.FACEBOOK is sent as facebook.
            data.put(field.getKey().name().toLowerCase(Locale.ROOT), field.getValue().getValue());
        }
        AccountService.saveUserData(enhancedUser, data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(saved -> {
                    // Keys are dropped only after the save succeeds, so a failed save leaves the
                    // list as it was.
                    dataToRequest.removeAll(fields.keySet());
                    showDataEnhancement();
                }, error -> communicator.onFailure((Exception) error));
    }

    @Override
    public void saveField(UserData data, ValueField field) {
        // Wraps one field in a map so it takes the same save and removal path as the form.
        HashMap<UserData, ValueField> fields = new HashMap<>();
        fields.put(data, field);
        save(fields);
    }

    @Override
    public void finishWithSuccess() {
        // Leaving the success screen runs the same service check as a login with nothing missing.
        showLoading();
        onLoggedIn(enhancedUser);
    }

    /** A new session: the same service check as a stored user's. */
    void onLoggedIn(GloboUser user) {
        logDebugWrapper("doLogin - onLoggedIn ");
        // Wrapping loggedUserCallback makes the check's result land where a stored user's would.
        manager.checkIfUserIsAllowedToUseService(user, manager.getServiceId(), new LoggedUserAuthorizationCallback(loggedUserCallback, user));
    }

    void callWebView(int mode) {
        callWebView(mode, null, null);
    }

    /** Opens the service's page for what the forms don't do; its "done" page resumes the flow. */
    void callWebView(int mode, GloboUser user, String token) {
        // Stored before the page loads so the done page is routed by the page that was opened.
        webViewMode = mode;
        String base = GloboIDSDK.getEnvironment().getBaseURL();
        // path() replaces any path the base URL had; for example, WEB_AUTHORIZE gives the base
        // host with /web/authorize/ followed by the manager's service id.
        Uri.Builder url = Uri.parse(base).buildUpon();
        // The Facebook and Google pages receive the provider's token as a query parameter.
        if (mode == WEB_FACEBOOK) url.path("/web/facebook").appendQueryParameter("token", token);
        else if (mode == WEB_GOOGLE) url.path("/web/google").appendQueryParameter("token", token);
        else if (mode == WEB_REMEMBER_PASSWORD) url.path("/web/remember-password");
        else if (mode == WEB_AUTHORIZE) url.path("/web/authorize/" + manager.getServiceId());
        else url.path("/web/pending-activation");
        // A known user is named to the page by glbId; callWebView(mode) passes none.
        if (user != null) url.appendQueryParameter("glbId", user.getGlbId());

        loginFragment = null;
        // The form is removed, not hidden, and loginFragment is already cleared, so form callbacks
        // no longer reach it.
        Fragment form = getFragmentManager().findFragmentById(R.id.globoid_activity_container);
        if (form != null) {
            getFragmentManager().beginTransaction().remove(form).commitAllowingStateLoss();
        }
        removeWebView();
        webView = new WebView(this);
        // JavaScript is enabled for the service's pages, and DoneWatcher intercepts their final
        // redirect.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new DoneWatcher());
        ((FrameLayout) findViewById(R.id.globoid_activity_container)).addView(webView);
        hideLoading();
        // Back shows only over web pages and returns to the forms through onBackPressed.
        showBackButton();
        webView.loadUrl(url.build().toString());
    }

    private void removeWebView() {
        // Does nothing when no page is open, so show can call it every time.
        if (webView != null) {
            ((FrameLayout) findViewById(R.id.globoid_activity_container)).removeView(webView);
            webView = null;
        }
    }

    /** The service's page ended: a new session (glbId given) or a granted service. */
    void onWebViewDone(Uri done) {
        // glbId is read for every page but used only on the session branch; the pending-activation
        // and password pages ignore it.
        String glbId = done.getQueryParameter("glbId");
        if (webViewMode == WEB_PENDING_ACTIVATION) {
            communicator.onPendingActivationFinished();
        } else if (webViewMode == WEB_REMEMBER_PASSWORD) {
            showLogin();
        } else if (glbId != null && !manager.isLogged(this)) {
            AccountService.getUser(glbId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onLoggedIn, error -> communicator.onFailure((Exception) error));
        } else {
            manager.getLoggedUser(this, loggedUserCallback);
        }
    }

    void closeWindow() {
        // The host app hears of the cancel before the window finishes; with no callback registered
        // it just finishes.
        GloboLoginCallback callback = manager.getLoginCallback();
        if (callback != null) {
            callback.onCancel();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // From a web page, back returns to the mode's first form instead of closing.
        if (webView != null) {
            prepareLogin();
        } else {
            closeWindow();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is handled as Google sign-in, whose ID token opens the Google page; a
        // missing or failed result is ignored.
        if (requestCode == 2) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result != null && result.isSuccess()) {
                callWebView(WEB_GOOGLE, null, result.getSignInAccount().getIdToken());
            }
        } else {
            // Every other result goes to the Facebook SDK, which then calls FacebookLoginCallback.
            facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    void showLoading() {
        loading.setVisibility(View.VISIBLE);
    }

    void hideLoading() {
        loading.setVisibility(View.GONE);
    }

    void showBackButton() {
        backButton.setVisibility(View.VISIBLE);
    }

    void hideBackButton() {
        backButton.setVisibility(View.GONE);
    }

    void showCloseButton() {
        closeButton.setVisibility(View.VISIBLE);
    }

    void showNoInternetDialog() {
        // Hides loading first, since logIn may have shown it before a token fetch looped back.
        hideLoading();
        new AlertDialog.Builder(this)
                .setMessage("Sem conexão com a internet. Verifique sua conexão e tente novamente.")
                .setPositiveButton("OK", null)
                .show();
    }

    boolean hasFinished() {
        // True from the moment finish is called, and also after destruction.
        return isFinishing() || isDestroyed();
    }

    void logDebugWrapper(String message) {
        Log.d(TAG, message);
    }

    /** The form's login request: a refusal is shown on the form, which stays for another try. */
    private class LoginSubscriber extends Subscriber<GloboUser> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable error) {
            // Loading is hidden even when no login form is left to show the message.
            hideLoading();
            if (loginFragment != null) {
                loginFragment.showFormErrorMessage(error.getMessage());
            }
        }

        @Override
        public void onNext(GloboUser user) {
            // Rebuilt for each login; UserData.valueOf throws for a name with no matching
            // constant.
            dataToRequest = new ArrayList<>();
            for (String data : AccountService.takeDataToRequest(user)) dataToRequest.add(UserData.valueOf(data));
            if (dataToRequest.isEmpty()) {
                // Nothing missing: straight to the service check, leaving enhancedUser unset.
                onLoggedIn(user);
            } else {
                enhancedUser = user;
                showDataEnhancement();
            }
        }
    }

    private class FacebookLoginCallback implements FacebookCallback<LoginResult> {
        @Override
        public void onSuccess(LoginResult result) {
            // The Facebook access token is handed on so the web page can finish the login.
            communicator.loginWithFacebookOnWebview(result.getAccessToken().getToken());
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(FacebookException error) {
            if (loginFragment != null) {
                loginFragment.showFormErrorMessage(error.getMessage());
            }
        }
    }

    private class DoneWatcher extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            // Only a path of exactly /web/done ends the page; returning false lets every other
            // navigation load in the WebView.
            if ("/web/done".equals(uri.getPath())) {
                onWebViewDone(uri);
                return true;
            }
            return false;
        }
    }
}
