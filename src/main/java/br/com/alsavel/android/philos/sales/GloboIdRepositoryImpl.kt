/*
 * Wraps a mobile session controller to report whether the user is authenticated, give the user's
 * access token and report the outcome of a signup flow. register() keeps one
 * AuthenticationCallback and starts signup. Each of the three login results notifies that callback
 * once and then clears it, so later events reach nobody. Calling register() again before an
 * outcome replaces the earlier callback.
 */
package br.com.alsavel.android.philos.sales

import android.app.Activity
import br.com.alsavel.android.philos.sales.domain.AuthenticationCallback
import br.com.alsavel.android.philos.sales.domain.GloboIdRepository
import tv.com.selvoro.sessioncontroller.mobile.MobileSessionController
import tv.com.selvoro.sessioncontroller.mobile.SessionControllerLoginCallback

class GloboIdRepositoryImpl(private val activity: Activity)
    : GloboIdRepository, SessionControllerLoginCallback {

    private var authCallback: AuthenticationCallback? = null
    private val sessionController: MobileSessionController = MobileSessionController()

    override fun isUserAuthenticated(): Boolean {
        return sessionController.isAuthenticated()
    }

    override fun getGLBID(): String? {
        return sessionController.userData()?.accessToken
    }

    override fun register(authCallback: AuthenticationCallback) {
        this.authCallback = authCallback
        sessionController.signup(activity, this)
    }

    override fun sessionControllerDidCancelLogin() {
        this.authCallback?.authCanceled()
        this.authCallback = null
    }

    override fun sessionControllerDidFailToLogin(error: Throwable?) {
        this.authCallback?.authFailed()
        this.authCallback = null
    }

    /**
     * A login that yields no access token is reported through the failure path, not as a success.
     */
    override fun sessionControllerDidLogin(serviceId: String) {
        sessionController.userData()?.accessToken?.let {
            this.authCallback?.authSuccess(it)
            this.authCallback = null
        } ?: run {
            sessionControllerDidFailToLogin(Throwable(("Could not obtain user token")))
        }
    }
}
