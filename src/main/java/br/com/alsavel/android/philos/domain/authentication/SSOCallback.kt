package br.com.alsavel.android.philos.domain.authentication

import java.text.ParseException

/**
 * SDK session-check result; Auth fetches providers on isAuthenticated and clears storage
 * otherwise.
 */
interface SSOCallback {

    @Throws(ParseException::class)
    fun isAuthenticated(user: User)
    fun notAuthenticated()
}
