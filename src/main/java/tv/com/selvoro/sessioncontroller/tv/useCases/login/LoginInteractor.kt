/*
 * Runs the free-service login in three ways: a device-code flow through the cross-auth service, a
 * direct email and password request, or a credentials flow handled by TvUserCredentialsService. In
 * the device-code flow, the token status decides the path. Pending shows the user code and polls
 * with tryLogin, feeding each answer back into the same status handling. Expired starts a new
 * token request. Authenticated hands the user to UserValidationInteractor. The device-code and
 * password paths both hand their validation result to userDataValidationCallback, which reports to
 * the login callback.
 */
package tv.com.selvoro.sessioncontroller.tv.useCases.login

import android.app.Activity
import com.selvoro.globoid.crossauth.CrossAuthService
import com.selvoro.globoid.crossauth.CrossAuthStatus
import com.selvoro.globoid.crossauth.CrossAuthToken
import com.selvoro.globoid.crossauth.GloboUser
import tv.com.selvoro.sessioncontroller.R
import tv.com.selvoro.sessioncontroller.common.SessionControllerUserValidationCallback
import tv.com.selvoro.sessioncontroller.domain.LoginError
import tv.com.selvoro.sessioncontroller.domain.ProductService
import tv.com.selvoro.sessioncontroller.tools.requests.login.LoginApiClient
import tv.com.selvoro.sessioncontroller.tools.userData.UserDataModelFactory
import tv.com.selvoro.sessioncontroller.tv.SessionControllerLoginCallback
import tv.com.selvoro.sessioncontroller.tv.useCases.UserValidationInteractor
import tv.com.selvoro.sessioncontroller.tv.useCases.login.userCredentials.TvUserCredentialsService
import tv.com.selvoro.sessioncontroller.tv.useCases.userData.makeSessionUser

internal class LoginInteractor(
        val productService: ProductService,
        val crossAuthService: CrossAuthService) {

    /**
     * Starts the device-code flow; crossAuthExpiredStatusFlow also calls this to request a fresh
     * token.
     */
    fun loginFree(activity: Activity, callback: SessionControllerLoginCallback) {
        startLoginRequest(activity, callback)
    }

    fun loginFree(activity: Activity, email: String, password: String, callback: SessionControllerLoginCallback) {
        LoginApiClient().login(email, password, productService.freeServiceID.toInt(), { loginValidationEntity, error, statusCode ->
            val glbId = loginValidationEntity?.glbId
            // If the response has no glbId, the request is reported as a failure with its status
            // code and any error, whatever that status code is.
            if (glbId != null) {
                // Stored as tryLogin stores it, so logoutUser ends this session too.
                crossAuthService.glbidStorage.set(crossAuthService.glbidKey, glbId)
                // The user is fetched before validation so the session user can be built from the
                // returned data; a null result is reported with the login request's status code.
                crossAuthService.userService.getUser(glbId) { result, error ->
                    if (result != null) {
                        val userValidationInteractor = UserValidationInteractor(productService, crossAuthService, glbId)
                        userValidationInteractor.validateUser(UserDataModelFactory().makeSessionUser(result), activity, userDataValidationCallback(callback))
                    } else {
                        callback.sessionControllerDidFailToLogin(LoginError(statusCode, error))
                    }
                }
            } else {
                callback.sessionControllerDidFailToLogin(LoginError(statusCode, error))
            }
        })
    }

    fun loginFreeRequestingUserCredentials(activity: Activity, callback: SessionControllerLoginCallback) {
        // Delegates the whole flow, including all reporting to the callback, to
        // TvUserCredentialsService.
        TvUserCredentialsService.loginWithUserCredentials(activity, productService, crossAuthService, callback)
    }

    private fun startLoginRequest(activity: Activity, callback: SessionControllerLoginCallback) {
        // The application name sent with the token request comes from a string resource.
        crossAuthService.requestAuthToken(productService.freeServiceID, activity.getString(R.string.globoid_application_name)) { token, error ->
            proccessCrossAuthResponse(token, error, activity, callback)
        }
    }

    /**
     * Single entry point for every cross-auth answer, from both the first token request and each
     * tryLogin poll. A token goes to status handling; otherwise the error, which may be null, goes
     * straight to the failure callback.
     */
    private fun proccessCrossAuthResponse(token: CrossAuthToken?, error: Exception?, activity: Activity, callback: SessionControllerLoginCallback) {
        if (token != null) {
            proccessLoginTokenResponse(activity, token, callback)
        } else {
            proccessLoginExceptionResponse(error, callback)
        }
    }

    private fun proccessLoginExceptionResponse(error: Exception?, callback: SessionControllerLoginCallback) {
        callback.sessionControllerDidFailToLogin(error)
    }

    private fun proccessLoginTokenResponse(activity: Activity, token: CrossAuthToken, callback: SessionControllerLoginCallback) {
        when (token.status) {
            CrossAuthStatus.AUTHENTICATED -> {
                val globoUser = token.globoUser
                if (globoUser != null) {
                   crossAuthAutheticatedStatusFlow(activity, globoUser, callback)
                }
            }
            // Example: a first request returns PENDING, so the user code is reported and
            // tryLogin's answer comes back through proccessCrossAuthResponse. Another PENDING
            // reports the code again and polls again, until some other status leaves the loop.
            CrossAuthStatus.PENDING -> crossAuthPendingStatusFlow(activity, token, callback)
            CrossAuthStatus.EXPIRED -> crossAuthExpiredStatusFlow(activity, token, callback)
            else -> { }
        }
    }

    private fun crossAuthAutheticatedStatusFlow(activity: Activity, user: GloboUser, callback: SessionControllerLoginCallback) {
        // The validation interactor is keyed by the authenticated user's glbID.
        val userValidationInteractor = UserValidationInteractor(productService, crossAuthService, user.glbID)
        userValidationInteractor.validateUser(UserDataModelFactory().makeSessionUser(user), activity, userDataValidationCallback(callback))
    }

    private fun crossAuthPendingStatusFlow(activity: Activity, authToken: CrossAuthToken, callback: SessionControllerLoginCallback) {
        // The code is handed to the caller before polling starts.
        callback.sessionControllerDidReturnLoginValidationCode(authToken.userCode)

        crossAuthService.tryLogin(productService.freeServiceID, authToken) { token, error ->
            proccessCrossAuthResponse(token, error, activity, callback)
        }
    }

    private fun crossAuthExpiredStatusFlow(activity: Activity, token: CrossAuthToken, callback: SessionControllerLoginCallback) {
        // Drops the expired token and requests a new one, so a later PENDING answer reports a
        // fresh user code.
        loginFree(activity, callback)
    }

    internal fun userDataValidationCallback(callback: SessionControllerLoginCallback): SessionControllerUserValidationCallback =
            object : SessionControllerUserValidationCallback {
                override fun sessionControllerUserValidationDidFinish(success: Boolean) {
                    callback.sessionControllerDidLogin(productService.freeServiceID)
                }
            }
}
