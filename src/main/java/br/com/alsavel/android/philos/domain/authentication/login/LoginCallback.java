/*
 * Outcome of a login attempt, where success carries the resulting account and failure carries
 * nothing.
 */
package br.com.alsavel.android.philos.domain.authentication.login;

import br.com.alsavel.android.philos.domain.authentication.entity.AccountEntity;

public interface LoginCallback {

    void onLoginSuccess(AccountEntity accountEntity);

    void onLoginFailure();

}
