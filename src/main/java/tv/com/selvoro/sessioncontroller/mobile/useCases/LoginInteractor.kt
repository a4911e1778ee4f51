/*
 * Runs login or signup through the GloboID SDK for one service ID. It then passes the resulting
 * user to UserValidationInteractor before telling the caller's SessionControllerLoginCallback.
 * Each public entry point builds a GloboLoginCallback that holds the activity, the caller's
 * callback and the service ID it used. On completion, or on a failure while the SDK still reports
 * a logged user, that user is turned into a SessionUser and validated. Cancel and failures with no
 * logged user go straight back to the caller.
 */
package tv.com.selvoro.sessioncontroller.mobile.useCases

import android.app.Activity
import com.selvoro.globoidsdk.GloboIDManager
import com.selvoro.globoidsdk.GloboLoginCallback
import com.selvoro.globoidsdk.model.GloboUser
import tv.com.selvoro.sessioncontroller.common.SessionControllerUserValidationCallback
import tv.com.selvoro.sessioncontroller.domain.ProductService
import tv.com.selvoro.sessioncontroller.mobile.SessionControllerLoginCallback
import tv.com.selvoro.sessioncontroller.mobile.useCases.userData.makeSessionUser
import tv.com.selvoro.sessioncontroller.tools.userData.SessionUser
import tv.com.selvoro.sessioncontroller.tools.userData.UserDataModelFactory

internal class LoginInteractor(
    val globoID: GloboIDManager,
    val productService: ProductService) {

    /**
     * Built once in init from the same SDK manager and product service, so every login on this
     * instance shares one validator.
     */
    val userValidationInteractor: UserValidationInteractor

    init {
        userValidationInteractor = UserValidationInteractor(globoID, productService)
    }

    /**
     * The same service ID goes to the SDK and into the callback, so the ID reported on success is
     * the one that was requested.
     */
    fun loginFree(activity: Activity, callback: SessionControllerLoginCallback) {
        globoID.logIn(activity, productService.freeServiceID, globoIdLoginCallback(activity,
            callback,
            productService.freeServiceID))
    }

    /**
     * Same flow as loginFree but against gsatServiceID.
     */
    fun loginPaid(activity: Activity, callback: SessionControllerLoginCallback) {
        globoID.logIn(activity, productService.gsatServiceID, globoIdLoginCallback(activity,
            callback,
            productService.gsatServiceID))
    }

    /**
     * Sign-up is tied to the free service ID and finishes through the same validation path as
     * login.
     */
    fun signup(activity: Activity, callback: SessionControllerLoginCallback) {
        globoID.signUp(activity, productService.freeServiceID, globoIdLoginCallback(activity,
            callback,
            productService.freeServiceID))
    }

    //<editor-fold desc="Callbacks">
    private fun globoIdLoginCallback(context: Activity,
                                     callback: SessionControllerLoginCallback,
                                     serviceId: String
    ): GloboLoginCallback {
        return object : GloboLoginCallback {
            /**
             * Inside the object expression `this` is the callback, so the outer interactor is
             * captured here.
             */
            val self = this@LoginInteractor

            override fun onFailure(error: java.lang.Exception?) {
                self.globoIdLoginOnFailure(context, error, callback, serviceId)
            }

            override fun onCancel() {
                self.globoIdLoginOnCancel(callback)
            }

            override fun onCompleted(loggedUser: GloboUser?) {
                // The user passed in by the SDK is shadowed and ignored; the logged user is read
                // again from globoID. If that is null, the onFailure path below checks once more
                // and normally ends in sessionControllerDidFailToLogin with the "No logged user"
                // exception.
                val loggedUser = globoID.getLoggedUser(context)
                if (loggedUser != null) {
                    self.globoIdLoginOnCompleted(UserDataModelFactory().makeSessionUser(loggedUser), context, callback, serviceId)
                } else {
                    onFailure(Exception("No logged user"))
                }
            }
        }
    }

    private fun globoIdLoginOnCompleted(user: SessionUser,
                                        context: Activity,
                                        callback: SessionControllerLoginCallback,
                                        serviceId: String) {
        userValidationInteractor.validateUser(user, context, userValidationCallback(callback, serviceId))
    }

    private fun globoIdLoginOnCancel(callback: SessionControllerLoginCallback) {
        callback.sessionControllerDidCancelLogin()
    }

    private fun globoIdLoginOnFailure(context: Activity,
                                      error: java.lang.Exception?,
                                      callback: SessionControllerLoginCallback,
                                      serviceId: String) {

        // A reported failure is still treated as success when the SDK has a logged user, so
        // validation runs as if the login completed.
        val loggedUser = globoID.getLoggedUser(context)
        if (loggedUser != null) {
            globoIdLoginOnCompleted(UserDataModelFactory().makeSessionUser(loggedUser), context, callback, serviceId)
        } else {
            callback.sessionControllerDidFailToLogin(error)
        }
    }

    private fun userValidationCallback(callback: SessionControllerLoginCallback, serviceId: String): SessionControllerUserValidationCallback {
        return object : SessionControllerUserValidationCallback {
            /**
             * The success flag is not read: true and false both end in sessionControllerDidLogin
             * with the service ID, so a failed user-data fetch still reports a login.
             */
            override fun sessionControllerUserValidationDidFinish(success: Boolean) {
                callback.sessionControllerDidLogin(serviceId)
            }
        }
    }
    //</editor-fold>

}
