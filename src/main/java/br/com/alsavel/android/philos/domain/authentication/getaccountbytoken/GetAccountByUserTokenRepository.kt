/*
 * Token login contract whose result comes back through the supplied callback, not a return value.
 */
package br.com.alsavel.android.philos.domain.authentication.getaccountbytoken

interface GetAccountByUserTokenRepository {
    fun login(token: String, callback: GetAccountByUserTokenCallback)

}
