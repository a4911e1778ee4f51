/*
 * Asks the SDK which services the logged user may use and records each answer in
 * UserDataRepository. It then fetches user data and tells the caller whether that fetch worked.
 * gsat is checked first and glive second, whatever the gsat answer. If gsat is denied but glive is
 * granted, an SDK logIn for gsat runs before the fetch. Every branch ends in requestUserData, so
 * the flag passed to the caller reflects only the data fetch. The user field is set at the start
 * of validateUser and read by later callbacks, so their permissions are saved under the user of
 * the most recent call.
 */
package tv.com.selvoro.sessioncontroller.mobile.useCases

import android.app.Activity
import com.selvoro.globoidsdk.GloboIDManager
import com.selvoro.globoidsdk.GloboLoginCallback
import com.selvoro.globoidsdk.UserServiceAuthorizationCallback
import com.selvoro.globoidsdk.exception.GloboIDException
import com.selvoro.globoidsdk.model.GloboUser
import tv.com.selvoro.sessioncontroller.common.SessionControllerUserDataCallback
import tv.com.selvoro.sessioncontroller.common.SessionControllerUserValidationCallback
import tv.com.selvoro.sessioncontroller.domain.ProductService
import tv.com.selvoro.sessioncontroller.domain.UserDataModel
import tv.com.selvoro.sessioncontroller.mobile.useCases.userData.UserDataInteractor
import tv.com.selvoro.sessioncontroller.tools.userData.SessionUser
import tv.com.selvoro.sessioncontroller.tools.userData.UserDataRepository

internal class UserValidationInteractor(val globoID: GloboIDManager, val productService: ProductService) {
    /**
     * lateinit: it must be set by validateUser before any callback reads it, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var user: SessionUser
    private val userDataInteractor: UserDataInteractor = UserDataInteractor(globoID, productService)

    fun validateUser(user: SessionUser, activity: Activity, callback: SessionControllerUserValidationCallback) {
        this.user = user
        // Example: if gsat is denied and glive is granted, the repository gets gsat=false and
        // glive=true, then a gsat logIn starts. If that completes, gsat is overwritten with true
        // before the data fetch.
        globoIdCheckIfUserIsAllowedToUseService(activity, productService.gsatServiceID, {
            UserDataRepository.instance.saveHasPermission(user, productService.gsatServiceID, it)
            if (it) {
                hasPermissionToGsatMultiFlow(activity, callback)
            } else {
                notHasPermissionToGsatMultiFlow(activity, callback)
            }
        })
    }

    private fun hasPermissionToGsatMultiFlow(activity: Activity, callback: SessionControllerUserValidationCallback) {
        globoIdCheckIfUserIsAllowedToUseService(activity, productService.gliveServiceID, {
            UserDataRepository.instance.saveHasPermission(user, productService.gliveServiceID, it)
            // With gsat granted, the glive answer is only recorded and does not change the path.
            requestUserData(activity, callback)
        })
    }

    private fun notHasPermissionToGsatMultiFlow(activity: Activity, callback: SessionControllerUserValidationCallback) {
        globoIdCheckIfUserIsAllowedToUseService(activity, productService.gliveServiceID, {
            UserDataRepository.instance.saveHasPermission(user, productService.gliveServiceID, it)
            if (it) {
                // Only the gsat-denied, glive-granted case prompts this extra gsat login, named
                // terms of use by its callback.
                globoID.logIn(activity, productService.gsatServiceID, globoIdTermsOfUse(activity, callback))
            } else {
                requestUserData(activity, callback)
            }
        })
    }

    //<editor-fold desc="SDK methods">
    private fun globoIdCheckIfUserIsAllowedToUseService(activity: Activity,
                                                        service: String,
                                                        callback: (Boolean) -> Unit) {
        // Passes the logged-user object to the SDK when one exists, otherwise falls back to the
        // activity-based overload.
        val loggedUser = globoID.getLoggedUser(activity)
        if (loggedUser != null) {
            globoID.checkIfUserIsAllowedToUseService(loggedUser, service, userServiceAuthorizationCallback(activity, service, callback))
        } else {
            globoID.checkIfUserIsAllowedToUseService(activity, service, userServiceAuthorizationCallback(activity, service, callback))
        }
    }

    //</editor-fold>

    //<editor-fold desc="SDK callbacks">
    private fun userServiceAuthorizationCallback(activity: Activity, service: String, callback: (Boolean) -> Unit): UserServiceAuthorizationCallback {
        return object : UserServiceAuthorizationCallback {
            override fun onAuthorized() {
                callback(true)
            }

            override fun onNotAuthorized() {
                callback(false)
            }

            /**
             * An SDK error is reported as not authorized, so a failed check stores a false
             * permission just as a refusal does.
             */
            override fun onFailure(error: GloboIDException?) {
                callback(false)
            }
        }
    }

    private fun globoIdTermsOfUse(activity: Activity, callback: SessionControllerUserValidationCallback): GloboLoginCallback {
        return object : GloboLoginCallback {
            val self = this@UserValidationInteractor

            /**
             * Failure and cancel of the gsat login still go on to the data fetch, leaving the gsat
             * permission saved earlier as false.
             */
            override fun onFailure(error: java.lang.Exception?) {
                self.requestUserData(activity, callback)
            }

            override fun onCancel() {
                self.requestUserData(activity, callback)
            }

            override fun onCompleted(loggedUser: GloboUser?) {
                // Completion sets gsat to true without asking the SDK again.
                UserDataRepository.instance.saveHasPermission(user, productService.gsatServiceID, true)
                self.requestUserData(activity, callback)
            }
        }
    }

    //</editor-fold>

    private fun requestUserData(activity: Activity, callback: SessionControllerUserValidationCallback) {
        // A fresh callback adapter is made per request, so each caller's validation callback gets
        // exactly the result of its own fetch.
        userDataInteractor.requestUserData(activity, userDataRequestCallback(callback))
    }

    private fun userDataRequestCallback(callback: SessionControllerUserValidationCallback): SessionControllerUserDataCallback {
        return object : SessionControllerUserDataCallback {
            override fun sessionControllerDidFailToRequestUserData(error: Throwable?) {
                callback.sessionControllerUserValidationDidFinish(
                    false)
            }

            /**
             * The fetched model is not used here; only the fact that the fetch worked is passed on
             * as true.
             */
            override fun sessionControllerDidRequestUserData(newUser: UserDataModel) {
                callback.sessionControllerUserValidationDidFinish(true)
            }
        }
    }
}
