package br.com.alsavel.android.philos.domain.authentication

/**
 * Sign-in SDK boundary; Auth drives login, SSO checks, logout and current-user lookup through it.
 */
interface GloboIDSDK {

    fun login(callback: NewLoginCallback)
    fun getUser(): User?
    fun logout()
    fun checkSSO(callback: SSOCallback)
}
