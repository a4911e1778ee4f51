package br.com.alsavel.android.philos.domain.authentication

/**
 * Receives Auth.checkSSO's three outcomes: signed-in account, no session, or fetch failure.
 */
interface AuthSSOCallback {

    fun isAuthenticated(account: Account)
    fun notAuthenticated()
    fun onSSOFailure()
}
