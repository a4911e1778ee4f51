/*
 * Wraps the sign-in SDK so that each successful login or SSO check yields an Account. The SDK
 * reports a User. fetchProviders then loads that user's providers from the remote service by
 * tokenGlbid, replaces the locally stored list, and hands user plus providers to the caller's
 * callback. getAccount instead rebuilds an Account from the stored list, so it depends on an
 * earlier login or SSO check having saved one. Logout and a negative SSO check both clear the
 * stored providers.
 */
package br.com.alsavel.android.philos.domain.authentication

import br.com.alsavel.android.philos.domain.authentication.login.FirstLoginRepository
import br.com.alsavel.android.philos.domain.gtm.mobile.userproperty.GtmUserPropertyInteractor
import java.io.IOException
import java.text.ParseException

class Auth(
    private val globoIDSDK: GloboIDSDK,
    private val firstLoginRepository: FirstLoginRepository,
    private val userPropertyInteractor: GtmUserPropertyInteractor,
    private val gsatMultiService: GsatMultiService,
    private val providerDB: ProviderDB
) {

    fun login(callback: AuthLoginCallback) {
        globoIDSDK.login(loginCallback(callback))
    }

    /**
     * Adapts the caller's callback to the SDK's; a failure reported by the SDK passes straight
     * through without touching stored providers.
     */
    private fun loginCallback(callback: AuthLoginCallback): NewLoginCallback {
        return object : NewLoginCallback {
            @Throws(ParseException::class)
            override fun onLoginSuccess(user: User) {
                // An IOException or a ParseException becomes onLoginFailure.
                try {
                    val providers = fetchProviders(user)
                    val account = Account(user, providers)
                    callback.onLoginSuccess(account)
                } catch (e: IOException) {
                    e.printStackTrace()
                    callback.onLoginFailure()
                } catch (e: ParseException) {
                    e.printStackTrace()
                    callback.onLoginFailure()
                }
            }

            override fun onLoginFailure() {
                callback.onLoginFailure()
            }
        }
    }

    @Throws(EmptyProviderException::class)
    fun getAccount(): Account? {
        // Stays null when the SDK has no current user; with a user but nothing usable stored,
        // providerDB.get may throw EmptyProviderException, which reaches the caller.
        var account: Account? = null
        val user = globoIDSDK.getUser()

        if (user != null) {
            val providers = providerDB.get()
            account = Account(user, providers)
        }
        return account
    }

    fun checkSSO(callback: AuthSSOCallback) {
        globoIDSDK.checkSSO(checkSSOCallback(callback))
    }

    /**
     * Mirrors loginCallback, but adds a third outcome, so callers can tell "no session" apart from
     * a failed provider fetch.
     */
    private fun checkSSOCallback(callback: AuthSSOCallback): SSOCallback {
        return object : SSOCallback {
            @Throws(ParseException::class)
            override fun isAuthenticated(user: User) {
                // Same handling as login: an IOException or a ParseException maps to
                // onSSOFailure.
                try {
                    val providers = fetchProviders(user)
                    val account = Account(user, providers)
                    callback.isAuthenticated(account)
                } catch (e: IOException) {
                    e.printStackTrace()
                    callback.onSSOFailure()
                } catch (e: ParseException) {
                    e.printStackTrace()
                    callback.onSSOFailure()
                }
            }

            override fun notAuthenticated() {
                // The stored providers are cleared before the caller hears about it, the same
                // cleanup logout performs.
                providerDB.clean()
                callback.notAuthenticated()
            }
        }
    }

    @Throws(IOException::class, ParseException::class)
    private fun fetchProviders(user: User): List<Provider> {
        // If getProviders throws, clean and save never run, so the previously stored list survives
        // a failed fetch.
        val providers = gsatMultiService.getProviders(user.tokenGlbid)
        // Cleaning first means the store is rewritten from this fetch alone rather than merged
        // with earlier results.
        providerDB.clean()
        providerDB.save(providers)
        return providers
    }

    fun logout() {
        // The SDK session ends before local provider data is cleared.
        globoIDSDK.logout()
        clearUserData()
        sendLogoutEvents()
    }

    private fun clearUserData() {
        providerDB.clean()
    }

    private fun sendLoginEvent(account: Account) {
        if (firstLoginRepository.isFirstLogin()) {
            firstLoginRepository.setFirstLogin(false)
        }
    }

    private fun sendLogoutEvents() {
    }
}
