package tv.com.selvoro.sessioncontroller.tv.useCases.login.userCredentials

import android.app.Activity
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import tv.com.selvoro.sessioncontroller.R
import tv.com.selvoro.sessioncontroller.domain.LoginError
import tv.com.selvoro.sessioncontroller.tools.utils.ResourceLoader
import tv.com.selvoro.sessioncontroller.tv.SessionControllerLoginCallback
import tv.com.selvoro.sessioncontroller.tv.mainScope
import tv.com.selvoro.sessioncontroller.tv.useCases.login.LoginInteractor

internal class TvUserCredentialsInteractor(view: TvUserCredentialsView)
    : SessionControllerLoginCallback {

    /**
     * Held weakly so a pending login callback does not keep the view alive; each view call is
     * skipped once the view is gone.
     */
    private val view: WeakReference<TvUserCredentialsView> = WeakReference(view)
    private val loginInteractor: LoginInteractor?



    init {
        // Throws when the shared service holds no product or cross-auth service, so this
        // interactor can only be built after loginWithUserCredentials has stored them and before
        // any dispatch clears them.
        loginInteractor = LoginInteractor(productService = TvUserCredentialsService.getProduct()
                ?: throw NullPointerException(),
                crossAuthService = TvUserCredentialsService.getCrossAuthService()
                        ?: throw NullPointerException())
    }

    var email: String? = null // Email FIELD
        private set

    var password: String? = null // Password FIELD
        private set

    /**
     * Update FIELD email and update the view
     */
    fun dispatchEmail(email: String) {
        this.email = email

        view.get()?.showPasswordFragment()
    }

    /**
     * Update FIELD password and perform login with fields values
     */
    fun dispatchPassword(activity: Activity, password: String) {
        this.password = password

        // Perform login only when both credentials are filled
        if (canDispatchCredentials()) {
            // Password was just set, so only a missing email can stop the login here.
            email?.let { performLogin(activity, email = it, password = password) }
        }
    }

    /**
     * Dispatch cancel to the service observers
     */
    fun cancelLogin() {
        TvUserCredentialsService.dispatchCancel()
    }

    // ** Private

    /**
     * Perform login with email and password. The result is handled by the login callbacks
     */
    private fun performLogin(activity: Activity, email: String, password: String) {
        // show loading
        view.get()?.showLoading()
        loginInteractor?.loginFree(
            activity = activity,
            email = email,
            password = password,
            callback = this)
    }

    override fun sessionControllerDidLogin(serviceId: String) = onMain {
        view.get()?.hideLoading()
        view.get()?.displaySuccessOnLogin()
        // Runs after the view updates because dispatchSuccess notifies every observer and then
        // clears the shared service state.
        TvUserCredentialsService.dispatchSuccess()
    }

    override fun sessionControllerDidFailToLogin(error: Throwable?) = onMain {
        view.get()?.hideLoading()
        // A null error, as sent on cancel, or one that is not a LoginError maps to code 0 and gets
        // the generic message; only 401 gets the credentials message.
        val code = (error as? LoginError)?.code ?: 0
        if (code == 401) {
            view.get()?.displayErrorOnLogin(error = ResourceLoader.string(R.string.user_credentials_error))
        } else {
            view.get()?.displayErrorOnLogin(error = ResourceLoader.string(R.string.user_login_error))
        }
    }

    override fun sessionControllerDidReturnLoginValidationCode(code: String) { }

    /**
     * The login answers on a network thread; the view is only touched on the main thread.
     */
    private fun onMain(block: () -> Unit) {
        mainScope.launch { block() }
    }

    /**
     * Only perform login if both fields are filled
     */
    private fun canDispatchCredentials(): Boolean {
        return !(email.isNullOrEmpty() || password.isNullOrEmpty())
    }
}
