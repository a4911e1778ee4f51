/*
 * Implements the TV session contract by handing login, logout, permission validation and user-data
 * reload to interactors that share one companion-held CrossAuthService. configureSessionController
 * must run before a controller is built with the default product or any interactor is used,
 * because the default ProductService and crossAuthService are both lateinit. User state is read
 * from the UserDataRepository singleton on every call rather than cached here. Callbacks given to
 * interactors are wrapped by onMain, while the fallback paths for a missing user call back in
 * different ways.
 */
package tv.com.selvoro.sessioncontroller.tv

import android.app.Activity
import android.content.Context

import com.selvoro.globoid.crossauth.CrossAuthService
import com.selvoro.globoid.crossauth.Environment

import tv.com.selvoro.sessioncontroller.R
import tv.com.selvoro.sessioncontroller.common.SessionControllerLogoutCallback
import tv.com.selvoro.sessioncontroller.common.SessionControllerUserDataCallback
import tv.com.selvoro.sessioncontroller.common.SessionControllerUserValidationCallback
import tv.com.selvoro.sessioncontroller.domain.ProductService
import tv.com.selvoro.sessioncontroller.domain.UserDataModel
import tv.com.selvoro.sessioncontroller.tools.userData.UserDataModelFactory
import tv.com.selvoro.sessioncontroller.tools.userData.UserDataRepository
import tv.com.selvoro.sessioncontroller.tv.useCases.LogoutInteractor
import tv.com.selvoro.sessioncontroller.tv.useCases.UserValidationInteractor
import tv.com.selvoro.sessioncontroller.tv.useCases.login.LoginInteractor
import tv.com.selvoro.sessioncontroller.tv.useCases.userData.UserDataInteractor

class TvSessionController(product: ProductService = default): TvSessionControllerContract() {

    /**
     * Fetched from the repository on each call, so a logout or reload done elsewhere shows up on
     * the next read.
     */
    override fun userData(): UserDataModel? =
        UserDataRepository.instance.getConsolidatedUserData()

    /**
     * Validation and reload read the current value on each call, but the login interactor reads it
     * only once, when it is created.
     */
    override var product: ProductService = product

    /**
     * Built on the first login call and reused afterwards, so a later change to product never
     * reaches login.
     */
    private val loginInteractor by lazy {
        LoginInteractor(this.product, crossAuthService)
    }

    private val logoutInteractor by lazy {
        LogoutInteractor(crossAuthService)
    }

    override fun login(
        activity: Activity,
        callback: SessionControllerLoginCallback
    ) {
        loginInteractor.loginFree(activity, onMain(callback))
    }

    override fun loginWithEmailAndPassword(
        activity: Activity,
        email: String,
        password: String,
        callback: SessionControllerLoginCallback
    ) {
        loginInteractor.loginFree(activity, email, password, onMain(callback))
    }

    override fun loginWithEmailAndPassword(
        activity: Activity,
        callback: SessionControllerLoginCallback
    ) {
        loginInteractor.loginFreeRequestingUserCredentials(activity, onMain(callback))
    }

    override fun logout(activity: Activity, callback: SessionControllerLogoutCallback) {
        // With no stored user there is nothing to end, so finished-logout is reported at once,
        // directly on the calling thread rather than through onMain.
        userData()?.let {
            logoutInteractor.logout(UserDataModelFactory().makeSessionUser(it), onMain(callback))
        } ?: callback.sessionControllerDidFinishLogout()
    }

    override fun updatePermissionToProduct(
        activity: Activity,
        callback: SessionControllerUserValidationCallback
    ) {
        // Without a user or access token, validation reports false through onMain and no
        // interactor is created.
        userData()?.accessToken?.let {
            // A new interactor is built on every call, bound to the token current at that moment.
            UserValidationInteractor(product, crossAuthService, it).validateUser(
                activity,
                onMain(callback)
            )
        } ?: onMain(callback).sessionControllerUserValidationDidFinish(false)
    }

    override fun reloadUserData(
        context: Context,
        callback: SessionControllerUserDataCallback
    ) {
        // A missing user or token is reported as a failure with a plain Throwable, invoked
        // directly rather than through onMain.
        userData()?.accessToken?.let {
            UserDataInteractor(product, crossAuthService, it).requestUserData(
                context,
                onMain(callback)
            )
        } ?: callback.sessionControllerDidFailToRequestUserData(Throwable())
    }

    companion object {

        /**
         * default backs the constructor's default argument, and reading either field before
         * configureSessionController throws.
         */
        private lateinit var default: ProductService
        internal lateinit var crossAuthService: CrossAuthService

        /**
         * Call this at startup, before building a controller with the default product. Without
         * defaultProductService, the three service ids come from string resources.
         */
        fun configureSessionController(
            context: Context,
            defaultProductService: ProductService? = null
        ) {
            default =
                defaultProductService ?: ProductService(
                    context.getString(R.string.service_id_free),
                    context.getString(R.string.service_id_glive),
                    context.getString(R.string.service_id_gsatmulti)
                )

            crossAuthService = CrossAuthService.Builder
                .withContext(context)
                .apply {
                    // The resource text must exactly match an Environment constant, or valueOf
                    // throws IllegalArgumentException. The same value is then set on the builder
                    // and on its userService.
                    val environment = Environment.valueOf(context.getString(R.string.enviroment))
                    this.environment = environment
                    userService.environment = environment
                }

            UserDataRepository.register(context)
        }
    }
}
