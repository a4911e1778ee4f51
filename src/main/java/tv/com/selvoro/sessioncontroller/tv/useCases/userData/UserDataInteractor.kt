/*
 * Fetches a user's data only while the cross-authentication library still reports a user for
 * glbId. requestUserData first looks up the current user, turns it into a SessionUser and passes
 * it to the inherited request together with an adapted callback. When the provider answers, both
 * the success and the error overrides look the user up again before delegating to the base class.
 * If no user is found at any of these checks, the caller gets a failure carrying
 * loggedStateErrorMessage instead.
 */
package tv.com.selvoro.sessioncontroller.tv.useCases.userData

import android.content.Context
import com.selvoro.globoid.crossauth.CrossAuthService
import com.selvoro.globoid.crossauth.GloboUser
import tv.com.selvoro.sessioncontroller.R
import tv.com.selvoro.sessioncontroller.common.SessionControllerUserDataCallback
import tv.com.selvoro.sessioncontroller.domain.ProductService
import tv.com.selvoro.sessioncontroller.domain.UserDataModel
import tv.com.selvoro.sessioncontroller.domain.UserProviderResponseModel
import tv.com.selvoro.sessioncontroller.tools.userData.SessionUser
import tv.com.selvoro.sessioncontroller.tools.userData.SessionUserDataInteractor
import tv.com.selvoro.sessioncontroller.tools.userData.UserDataCallback
import tv.com.selvoro.sessioncontroller.tools.userData.UserDataModelFactory

internal class UserDataInteractor(productService: ProductService,
                                  val crossAuthService: CrossAuthService,
                                  val glbId: String)
    : SessionUserDataInteractor(productService = productService) {

    private val userDataFactory = UserDataModelFactory()

    override val productService: ProductService = productService

    /**
     * Default failure text. requestUserData replaces it with the localized resource, so the
     * provider overrides, which run later, report the localized text.
     */
    private var loggedStateErrorMessage = "Não foi possível recuperar os dados do usuário."

    fun requestUserData(context: Context, callback: SessionControllerUserDataCallback) {
        // 1. Update error_message based on locale resources
        loggedStateErrorMessage = context.getString(R.string.update_user_data_error_message)

        // 2. Check if user is still "logged" on the CrossAuth library
        globoUser { currentUser: GloboUser? ->
            currentUser?.run {
                // The session user is built from the user the library returns now, not from any
                // stored data.
                val user = userDataFactory.makeSessionUser(currentUser)

                // Calls the inherited overload that takes a SessionUser. The provider's answer
                // comes back through the two overrides below.
                requestUserData(user, context, callback = sessionUserDataCallback(callback = callback))
            } ?: run {
                // A null user here covers both "no logged user" and a failed lookup, because
                // globoUser drops the error.
                val error = Throwable(loggedStateErrorMessage)
                callback.sessionControllerDidFailToRequestUserData(error)
            }
        }
    }

    // --- Logged state callbacks

    //  Notify a failure instead of the provider result in case the user is not logged anymore

    override fun providerRequestOnSuccess(response: UserProviderResponseModel,
                                          user: SessionUser,
                                          callback: UserDataCallback) {
        // Notify failure when user is not logged anymore
        fun onError() {
            val error = Throwable(loggedStateErrorMessage)
            callback.sessionControllerDidFailToRequestUserData(error)
        }

        // The user may have logged out while the provider request ran, so a success is forwarded
        // only if the lookup still returns a user.
        globoUser { currentUser: GloboUser? ->
            currentUser?.run {
                super.providerRequestOnSuccess(response, user, callback)
            } ?: run { onError() }
        }
    }

    override fun providerRequestOnError(error: Throwable?,
                                        user: SessionUser,
                                        callback: UserDataCallback) {
        // Notify failure when user is not logged anymore
        fun onError() {
            val error = Throwable(loggedStateErrorMessage)
            callback.sessionControllerDidFailToRequestUserData(error)
        }

        // Same check on the error path: if the user is gone, the caller gets the logged-state
        // message instead of the provider's own error.
        globoUser { currentUser: GloboUser? ->
            currentUser?.run {
                super.providerRequestOnError(error, user, callback)
            } ?: run { onError() }
        }
    }

    // -- Utils

    /**
     * Ensure callback "casting"
     */
    private fun sessionUserDataCallback(callback: SessionControllerUserDataCallback): UserDataCallback {
        // Adapts the public callback to the UserDataCallback type the base class expects. Both
        // methods forward their argument unchanged.
        return object : UserDataCallback {
            override fun sessionControllerDidRequestUserData(newUser: UserDataModel) {
                callback.sessionControllerDidRequestUserData(newUser)
            }

            override fun sessionControllerDidFailToRequestUserData(error: Throwable?) {
                callback.sessionControllerDidFailToRequestUserData(error)
            }
        }
    }

    /**
     * Syntatic sugar.
     * Get user from CrossAuthService and returns null in case of error
     */
    private fun globoUser(callback: (GloboUser?) -> Unit) {
        // The second lambda argument is ignored, so a failed lookup and a missing user both reach
        // the callback as null.
        crossAuthService.userService.getUser(glbId) { user, _ ->
            callback(user)
        }
    }
}
