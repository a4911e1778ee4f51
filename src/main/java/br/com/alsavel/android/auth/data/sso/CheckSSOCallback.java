/*
 * Receives the outcome of CheckSSOUseCase: the SSO account, or the failure.
 */
package br.com.alsavel.android.auth.data.sso;

import br.com.alsavel.android.auth.data.account.entity.Account;

public interface CheckSSOCallback {
    void onCheckSuccess(Account account);

    void onCheckFailure(Throwable e);
}
