/*
 * Result contract for the token-based account lookup: a failure signal and an account-carrying
 * success.
 */
package br.com.alsavel.android.philos.domain.authentication.getaccountbytoken

import br.com.alsavel.android.philos.domain.authentication.entity.AccountEntity

interface GetAccountByUserTokenCallback {
    fun onUserTokenFailure()

    fun onUserTokenSuccess(accountEntity: AccountEntity)
}
