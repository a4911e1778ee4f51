/*
 * Entry point of the auth module. init builds the single instance from the application context: it
 * reads the server base URL from resources and wires one AuthApi into the presenter's use cases
 * and navigator. Every public action forwards to AuthPresenter, and the listener is only stored
 * here and read back through getListener. init must run before getInstance, which otherwise
 * returns null; calling init again replaces the instance.
 */
package br.com.alsavel.android.auth.presentation;

import android.content.Context;

import br.com.alsavel.android.auth.data.AuthApi;
import br.com.alsavel.android.auth.data.account.entity.Account;
import br.com.alsavel.android.auth.domain.authentication.sso.check.CheckSSOUseCase;
import br.com.alsavel.android.auth.domain.authentication.sso.logout.LogoutSSOUseCase;
import br.com.alsavel.android.auth.domain.persistence.AccountUseCase;
import br.com.alsavel.android.auth.domain.webview.getaccount.GetAccountUseCase;
import br.com.alsavel.android.philos.R;

/**
 * The auth SDK: set up once by the Application with the product's client id and the device id;
 * results of each call go to the listener.
 */
public class Auth {

    private static Auth instance;

    private final AuthPresenter presenter;
    private AuthListener listener;

    private Auth(Context context, String clientId, String duid) {
        String baseUrl = context.getString(R.string.auth_base_url);
        // One AuthApi, and so one Retrofit client, is shared by the check, logout and account use
        // cases.
        AuthApi api = AuthApi.create(baseUrl);
        presenter = new AuthPresenter(clientId, duid, new AccountUseCase(context), new CheckSSOUseCase(api, clientId, duid),
                new LogoutSSOUseCase(api, clientId, duid), new AuthNavigator(context, baseUrl), new GetAccountUseCase(api));
    }

    public static void init(Context context, String clientId, String duid) {
        // The singleton holds the application context rather than an activity. Because
        // AuthNavigator starts activities from that context, it has to add FLAG_ACTIVITY_NEW_TASK.
        instance = new Auth(context.getApplicationContext(), clientId, duid);
    }

    public static Auth getInstance() {
        return instance;
    }

    public AuthListener getListener() {
        return listener;
    }

    public void setListener(AuthListener listener) {
        this.listener = listener;
    }

    /** Opens the sign-in page; it hands back the access token through {@link #login(String)}. */
    public void login(boolean sso) {
        presenter.onLogin(sso);
    }

    public void login(String token) {
        presenter.onLogin(token);
    }

    public void checkSSO() {
        presenter.onCheckSSO();
    }

    public void getAccount() {
        presenter.onGetAccount();
    }

    public boolean isAuthenticated() {
        return presenter.isAuthenticated();
    }

    public void newUser(Account account) {
        presenter.onNewUser(account);
    }

    public void editProfile() {
        presenter.onEditProfile();
    }

    public void changeProfile() {
        presenter.onChangeProfile();
    }

    public void logout() {
        presenter.onLogout();
    }
}
