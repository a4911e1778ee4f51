/*
 * Stores and reads a single flag telling whether this is the first login.
 */
package br.com.alsavel.android.philos.domain.authentication.login

interface FirstLoginRepository {

    fun setFirstLogin(isFirst: Boolean)

    fun isFirstLogin(): Boolean

}
