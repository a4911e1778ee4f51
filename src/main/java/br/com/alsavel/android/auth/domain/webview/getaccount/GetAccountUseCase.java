/*
 * Fetches the account behind a token by sending it in a Bearer Authorization header.
 */
package br.com.alsavel.android.auth.domain.webview.getaccount;

import br.com.alsavel.android.auth.data.AuthApi;
import br.com.alsavel.android.auth.data.account.entity.Account;

/**
 * Fetches the account behind the access token the login page handed back.
 */
public class GetAccountUseCase {

    private final AuthApi api;

    public GetAccountUseCase(AuthApi api) {
        this.api = api;
    }

    public void execute(String token, GetAccountCallback callback) {
        api.account("Bearer " + token).enqueue(new AuthApi.Answer<Account>(account -> {
            // The token used for the request is set on the returned account before it reaches the
            // callback, so the receiver can store and reuse it.
            account.accessToken = token;
            callback.onSuccess(account);
        }, callback::onFailure));
    }
}
