/*
 * Enqueues the SSO logout for the client id and device id given at construction. Nothing is
 * reported to the caller: a success is dropped and a failure's stack trace is only printed.
 */
package br.com.alsavel.android.auth.domain.authentication.sso.logout;

import br.com.alsavel.android.auth.data.AuthApi;

/**
 * Ends this device's single sign-on session on the auth server.
 */
public class LogoutSSOUseCase {

    private final AuthApi api;
    private final String clientId;
    private final String duid;

    public LogoutSSOUseCase(AuthApi api, String clientId, String duid) {
        this.api = api;
        this.clientId = clientId;
        this.duid = duid;
    }

    public void execute() {
        api.logoutSSO(clientId, duid).enqueue(new AuthApi.Answer<>(done -> { }, Throwable::printStackTrace));
    }
}
