package br.com.alsavel.android.philos.domain.authentication

/**
 * Receives the outcome of Auth.login: an Account with freshly fetched providers, or failure.
 */
interface AuthLoginCallback {

    fun onLoginSuccess(account: Account)
    fun onLoginFailure()
}
