/*
 * Builds the user's data model from the provider endpoint and stores it in UserDataRepository
 * before notifying a UserDataCallback. The request path runs requestUserData, then the provider
 * client, then either the success or the error handler. Each handler goes through
 * constructAndPersistUserData, so the repository is written before the callback fires, even on
 * failure. Both handlers are open so subclasses can change the outcome. The shared factory always
 * receives productService.gsatServiceID.
 */
package tv.com.selvoro.sessioncontroller.tools.userData

import android.content.Context

import tv.com.selvoro.sessioncontroller.domain.ProductService
import tv.com.selvoro.sessioncontroller.domain.UserDataModel
import tv.com.selvoro.sessioncontroller.domain.UserProviderResponseModel
import tv.com.selvoro.sessioncontroller.tools.requests.provider.UserProviderApiClient

/**
 * Interactor to perform requests to endpoints, parsing the response to required format
 */
internal open class SessionUserDataInteractor(open val productService: ProductService) {

    // factory
    private val userDataFactory = UserDataModelFactory()

    // internal
    protected fun requestUserData(
        user: SessionUser,
        context: Context,
        callback: UserDataCallback
    ) {
        createUserDataFromGloboUser(
            context,
            user,
            callback
        )
    }

    // private
    private fun createUserDataFromGloboUser(
        context: Context,
        user: SessionUser,
        callback: UserDataCallback
    ) {
        // A new client is created per request, so the environment URL is resolved again on each
        // call.
        val client = UserProviderApiClient()
        // The user's glbID is sent as the auth token. Any non-null response takes the success
        // path; a null response, with or without an error, takes the error path.
        client.getUserProvider(user.glbID) { response: UserProviderResponseModel?, error: Throwable? ->
            response?.let {
                providerRequestOnSuccess(it, user, callback)
            } ?: run {
                providerRequestOnError(error, user, callback)
            }
        }
    }

    protected open fun providerRequestOnSuccess(
        response: UserProviderResponseModel,
        user: SessionUser,
        callback: UserDataCallback
    ) {
        callback.sessionControllerDidRequestUserData(constructAndPersistUserData(user, response))
    }

    protected open fun providerRequestOnError(
        error: Throwable?,
        user: SessionUser,
        callback: UserDataCallback
    ) {
        // The provider-less profile is built and persisted before branching. A 404 counts as "user
        // has no provider" and is reported as success with that profile. Any other error still
        // overwrites the stored profile but is reported to the caller as a failure.
        val profile = constructAndPersistUserData(user, null)
        if (error?.message == "404") {
            callback.sessionControllerDidRequestUserData(profile)
        } else {
            callback.sessionControllerDidFailToRequestUserData(error)
        }
    }

    protected fun constructAndPersistUserData(user: SessionUser, providerResponse: UserProviderResponseModel?): UserDataModel {
        val profile = userDataFactory.makeUserDataModel(productService.gsatServiceID, user, providerResponse)
        UserDataRepository.instance.saveUserData(user, profile)
        return profile
    }
}
