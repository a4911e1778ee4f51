/*
 * Adapts MobileSessionController to GloboIDSDK. Login and logout go through the session controller
 * with the activity, and getUser reads the controller's user data on each call. Both login and the
 * SSO check read the user on the calling thread, then hand the result to the callback on a new
 * thread.
 */
package br.com.alsavel.android.philos.tv.data.authentication

import android.app.Activity
import br.com.alsavel.android.philos.domain.authentication.GloboIDSDK
import br.com.alsavel.android.philos.domain.authentication.NewLoginCallback
import br.com.alsavel.android.philos.domain.authentication.SSOCallback
import br.com.alsavel.android.philos.domain.authentication.User
import kotlin.concurrent.thread
import tv.com.selvoro.sessioncontroller.common.SessionControllerLogoutCallback
import tv.com.selvoro.sessioncontroller.domain.UserDataModel
import tv.com.selvoro.sessioncontroller.mobile.MobileSessionController
import tv.com.selvoro.sessioncontroller.mobile.SessionControllerLoginCallback

/**
 * The GloboID user of the session controller SDK, as Auth sees it. Auth fetches the user's providers
 * with a blocking request inside the callbacks, so they are called on a thread of their own.
 */
class GloboIDSDKImpl @JvmOverloads constructor(
    private val activity: Activity,
    private val sessionController: MobileSessionController = MobileSessionController()
) : GloboIDSDK {

    override fun login(callback: NewLoginCallback) {
        sessionController.login(activity, object : SessionControllerLoginCallback {
            override fun sessionControllerDidLogin(serviceId: String) {
                val user = getUser()
                // getUser runs before the thread starts, so the user data is read as soon as the
                // SDK reports the login. A null user is reported as a login failure.
                thread { if (user != null) callback.onLoginSuccess(user) else callback.onLoginFailure() }
            }

            // Cancel and failure are reported on the SDK's callback thread, not on a new thread,
            // and the error is not passed on.
            override fun sessionControllerDidCancelLogin() = callback.onLoginFailure()

            override fun sessionControllerDidFailToLogin(error: Throwable?) = callback.onLoginFailure()
        })
    }

    override fun getUser(): User? = sessionController.userData()?.let { user(it) }

    override fun logout() {
        sessionController.logout(activity, object : SessionControllerLogoutCallback {
            override fun sessionControllerDidFinishLogout() {}
        })
    }

    override fun checkSSO(callback: SSOCallback) {
        val user = getUser()
        thread { if (user != null) callback.isAuthenticated(user) else callback.notAuthenticated() }
    }

    private fun user(data: UserDataModel) = with(data.profile) {
        // A missing username, image or email becomes an empty string. The fourth argument is
        // always empty and the fifth and sixth are null, so only the access token and globoId come
        // from the rest of the data.
        User(username.orEmpty(), userImage.orEmpty(), userEmail.orEmpty(), "", null, null, data.accessToken, globoId)
    }
}
