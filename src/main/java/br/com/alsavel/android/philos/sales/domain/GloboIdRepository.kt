/*
 * Gives access to the current user's identifier and to interactive login.
 */
package br.com.alsavel.android.philos.sales.domain

interface GloboIdRepository {
    fun getGLBID(): String?
    fun isUserAuthenticated(): Boolean
    fun register(authCallback: AuthenticationCallback)
}
