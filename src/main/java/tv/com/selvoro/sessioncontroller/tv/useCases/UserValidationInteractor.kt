/*
 * Decides whether a user has access to either of two product services. validateUser fetches both
 * authorization flags one after the other and stores them per user in the shared
 * UserDataRepository. It then asks UserDataInteractor for the user data. When that request
 * succeeds, the callback receives the two stored flags combined with OR; when it fails, the
 * callback receives false. The three-argument validateUser must set the user before
 * savePermissionToUser or the user-data callback run, because both read that field.
 */
package tv.com.selvoro.sessioncontroller.tv.useCases

import android.app.Activity
import com.selvoro.globoid.crossauth.CrossAuthService
import tv.com.selvoro.sessioncontroller.common.SessionControllerUserDataCallback
import tv.com.selvoro.sessioncontroller.common.SessionControllerUserValidationCallback
import tv.com.selvoro.sessioncontroller.domain.ProductService
import tv.com.selvoro.sessioncontroller.domain.UserDataModel
import tv.com.selvoro.sessioncontroller.tools.requests.authorization.AuthorizationApiClient
import tv.com.selvoro.sessioncontroller.tools.userData.SessionUser
import tv.com.selvoro.sessioncontroller.tools.userData.UserDataModelFactory
import tv.com.selvoro.sessioncontroller.tools.userData.UserDataRepository
import tv.com.selvoro.sessioncontroller.tv.useCases.userData.UserDataInteractor
import tv.com.selvoro.sessioncontroller.tv.useCases.userData.makeSessionUser

internal class UserValidationInteractor(val productService: ProductService, val crossAuthService: CrossAuthService, val glbId: String) {

    internal val userDataInteractor = UserDataInteractor(productService, crossAuthService, glbId)
    internal val authorizationApiClient = AuthorizationApiClient()

    /**
     * Set at the start of the three-argument validateUser; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var user: SessionUser

    fun validateUser(activity: Activity, callback: SessionControllerUserValidationCallback) {
        // Looks the user up by this instance's glbId. On success, a new interactor keyed by the
        // returned glbID runs the check. A null result reports false without checking any
        // authorization.
        crossAuthService.userService.getUser(glbId) { result, error ->
            if (result != null) {
                val user = UserDataModelFactory().makeSessionUser(result)
                val userValidationInteractor = UserValidationInteractor(productService, crossAuthService, result.glbID)
                userValidationInteractor.validateUser(user, activity, callback)
            } else {
                callback.sessionControllerUserValidationDidFinish(false)
            }
        }
    }

    fun validateUser(user: SessionUser, activity: Activity, callback: SessionControllerUserValidationCallback) {
        this.user = user

        // Checks the GSAT and then the GLIVE authorization before requesting the user data
        authorizationApiClient.getAuthorization(productService.gsatServiceID, glbId, { gsatPermission ->
            authorizationApiClient.getAuthorization(productService.gliveServiceID, glbId ) { glivePermission ->
                savePermissionToUser(gsatPermission, glivePermission)
                // User data is requested only after both flags are saved, so the callback built
                // here reads the values that were just stored.
                userDataInteractor.requestUserData(activity, userDataCallback(callback))
            }
        })
    }

    internal fun userDataCallback(callback: SessionControllerUserValidationCallback): SessionControllerUserDataCallback = object : SessionControllerUserDataCallback {
        override fun sessionControllerDidRequestUserData(newUser: UserDataModel) {
            callback.sessionControllerUserValidationDidFinish(getPermissionFromUser())
        }

        override fun sessionControllerDidFailToRequestUserData(error: Throwable?) {
            callback.sessionControllerUserValidationDidFinish(false)
        }
    }

    internal fun savePermissionToUser(gsatPermission: Boolean, glivePermission: Boolean) {
            UserDataRepository.instance.saveHasPermission(this.user, productService.gsatServiceID, gsatPermission)
            UserDataRepository.instance.saveHasPermission(this.user, productService.gliveServiceID, glivePermission)
    }

    private fun getPermissionFromUser(): Boolean {
        // Either service is enough: if the first service is stored as false and the second as
        // true, the result is true; only both false gives false.
        return UserDataRepository.instance.getHasPermission(this.user, productService.gliveServiceID) || UserDataRepository.instance.getHasPermission(this.user, productService.gsatServiceID)
    }
}
