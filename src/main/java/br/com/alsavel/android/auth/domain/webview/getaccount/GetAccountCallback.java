/*
 * Receives the outcome of GetAccountUseCase: the account with its token, or the failure.
 */
package br.com.alsavel.android.auth.domain.webview.getaccount;

import br.com.alsavel.android.auth.data.account.entity.Account;

public interface GetAccountCallback {
    void onSuccess(Account account);

    void onFailure(Throwable e);
}
