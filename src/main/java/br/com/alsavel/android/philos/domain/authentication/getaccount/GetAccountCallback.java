/*
 * Result listener for an account lookup, where success carries the AccountEntity and failure
 * carries no detail.
 */
package br.com.alsavel.android.philos.domain.authentication.getaccount;

import br.com.alsavel.android.philos.domain.authentication.entity.AccountEntity;

public interface GetAccountCallback {

    void onGetAccountSuccess(AccountEntity accountEntity);

    void onGetAccountFailure();

}
