/*
 * Fetches user data for the logged GloboID user through the shared SessionUserDataInteractor flow
 * and checks the login state again when the provider request returns. requestUserData must run
 * first, because it stores the application context and the localized error message that the two
 * overrides use. If the user is no longer logged in when the provider answers, both success and
 * error are replaced with a failure carrying that message; otherwise the base class handles them.
 * The caller's callback is wrapped in a UserDataCallback that forwards both outcomes unchanged.
 */
package tv.com.selvoro.sessioncontroller.mobile.useCases.userData

import android.content.Context
import com.selvoro.globoidsdk.GloboIDManager
import tv.com.selvoro.sessioncontroller.R
import tv.com.selvoro.sessioncontroller.common.SessionControllerUserDataCallback
import tv.com.selvoro.sessioncontroller.domain.ProductService
import tv.com.selvoro.sessioncontroller.domain.UserDataModel
import tv.com.selvoro.sessioncontroller.domain.UserProviderResponseModel
import tv.com.selvoro.sessioncontroller.tools.userData.SessionUser
import tv.com.selvoro.sessioncontroller.tools.userData.SessionUserDataInteractor
import tv.com.selvoro.sessioncontroller.tools.userData.UserDataCallback
import tv.com.selvoro.sessioncontroller.tools.userData.UserDataModelFactory

internal class UserDataInteractor(private val globoId: GloboIDManager, override val productService: ProductService) : SessionUserDataInteractor(productService) {

    private val userDataFactory = UserDataModelFactory()
    /**
     * This is the default message until requestUserData replaces it with the localized string
     * resource.
     */
    private var loggedStateErrorMessage = "Não foi possível recuperar os dados do usuário."
    private var context: Context? = null


    fun requestUserData(context: Context, callback: SessionControllerUserDataCallback) {

        // The application context is stored instead of the caller's, so an activity passed in is
        // not kept after the request.
        this.context = context.applicationContext
        this.loggedStateErrorMessage = context.getString(R.string.update_user_data_error_message)

        globoId.getLoggedUser(context)?. let {
            requestUserData(userDataFactory.makeSessionUser(it), context, sessionUserDataCallback(callback))
        } ?: run {
            callback.sessionControllerDidFailToRequestUserData(Throwable(context.getString(R.string.update_user_data_error_message)))
        }
    }

    override fun providerRequestOnSuccess(response: UserProviderResponseModel, user: SessionUser, callback: UserDataCallback) {
        // Login is checked again because the user may have logged out while the provider request
        // was in flight.
        if (globoId.getLoggedUser(context) != null) {
            super.providerRequestOnSuccess(response, user, callback)
        } else {
            callback.sessionControllerDidFailToRequestUserData(Throwable(loggedStateErrorMessage))
        }
    }

    override fun providerRequestOnError(error: Throwable?, user: SessionUser, callback: UserDataCallback) {
        if (globoId.getLoggedUser(context) != null) {
            super.providerRequestOnError(error, user, callback)
        } else {
            callback.sessionControllerDidFailToRequestUserData(Throwable(loggedStateErrorMessage))
        }
    }

    private fun sessionUserDataCallback(callback: SessionControllerUserDataCallback): UserDataCallback {
        return object : UserDataCallback {
            override fun sessionControllerDidRequestUserData(newUser: UserDataModel) {
                callback.sessionControllerDidRequestUserData(newUser)
            }

            override fun sessionControllerDidFailToRequestUserData(error: Throwable?) {
                callback.sessionControllerDidFailToRequestUserData(error)
            }
        }
    }
}
