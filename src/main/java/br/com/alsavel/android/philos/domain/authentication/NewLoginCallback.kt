package br.com.alsavel.android.philos.domain.authentication

import java.text.ParseException

/**
 * SDK login result; Auth's implementation turns success into a provider fetch and an Account.
 */
interface NewLoginCallback {

    @Throws(ParseException::class)
    fun onLoginSuccess(user: User)
    fun onLoginFailure()
}
