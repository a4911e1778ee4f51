package br.com.alsavel.android.auth.presentation;

import br.com.alsavel.android.auth.data.account.entity.Account;

/**
 * Told by the auth SDK when an account is signed in or found, or why not.
 */
public interface AuthListener {
    void onSuccess(Account account);

    void onError(Exception error);
}
