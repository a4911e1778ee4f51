/*
 * Fetches the account and reports through the given callback rather than by a return value.
 */
package br.com.alsavel.android.philos.domain.authentication.getaccount;

public interface GetAccountRepository {

    void get(GetAccountCallback callback);
}
