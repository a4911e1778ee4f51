package br.com.alsavel.android.philos.domain.authentication

/**
 * Login result carrying a User; Auth's SDK login uses NewLoginCallback, not this interface.
 */
interface LoginCallback {

    fun onLoginSuccess(user: User)
    fun onLoginFailure()
}
