package tv.com.selvoro.sessioncontroller.tv.useCases.login.userCredentials

import android.app.Activity
import android.content.Intent
import com.selvoro.globoid.crossauth.CrossAuthService
import tv.com.selvoro.sessioncontroller.domain.ProductService
import tv.com.selvoro.sessioncontroller.tv.SessionControllerLoginCallback

internal object TvUserCredentialsService {

    // Product and CrossAuthService to perform a login
    private var product: ProductService? = null
    private var crossAuthService: CrossAuthService? = null

    // Observers, can support multiple observers
    private val observers: MutableList<SessionControllerLoginCallback> = mutableListOf()

    /**
     * Return if service can be considered self data clear
     */
    fun isOnClearState(): Boolean {
        return observers.isEmpty() && crossAuthService == null && product == null
    }

    fun getProduct(): ProductService? {
        return product
    }

    fun getCrossAuthService(): CrossAuthService? {
        return crossAuthService
    }

    /**
     * Setup data and show user credentials
     */
    fun loginWithUserCredentials(activity: Activity,
                                 product: ProductService,
                                 crossAuthService: CrossAuthService,
                                 callback: SessionControllerLoginCallback) {
        // Only the first caller stores product and cross-auth service and opens the screen; later
        // callers are only added as observers and their arguments are dropped, so all observers
        // share the first login.
        if (observers.isEmpty()) {
            // first observer will setup users credentials data!
            TvUserCredentialsService.crossAuthService = crossAuthService
            TvUserCredentialsService.product = product

            val intent = Intent(activity, TvUserCredentialsActivity::class.java)
            activity.startActivity(intent)
        }

        observers.add(callback)
    }

    /**
     * Dispatch login success to all observers
     */
    fun dispatchSuccess() {
        // Without a product or a freeServiceID no observer hears of success, but state is still
        // cleared below.
        product?.let {
            val serviceId = it.freeServiceID
            serviceId?.let {
                observers.forEach {
                    it.sessionControllerDidLogin(serviceId = serviceId)
                }
            }
        }
        // Every dispatch ends by clearing observers and data, so each observer is notified at most
        // once and the next login call opens a new screen.
        clearState()
    }

    /**
     * Dispatch login cancel to all observers
     */
    fun dispatchCancel() {
        // Cancel reaches observers as a failure with a null error.
        observers.forEach { it.sessionControllerDidFailToLogin(error = null) }
        clearState()
    }

    /**
     * Dispatch login error to all observers
     */
    fun dispatchError(error: Throwable) {
        observers.forEach { it.sessionControllerDidFailToLogin(error = error) }
        clearState()
    }

    private fun clearState() {
        observers.clear()

        product = null
        crossAuthService = null
    }
}
