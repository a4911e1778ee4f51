/*
 * Entry point for mobile session actions. A static setup call first stores a default product and
 * registers the user repository, then initialises the identity SDK. After that, instances forward
 * login, paid authorisation, signup, logout, validation, reload and profile edits to interactor or
 * router objects, and wrap each callback with onMain before passing it on. The interactors are
 * built lazily from the GloboIDManager singleton and the current product. User data is always
 * computed from the SDK's logged-in user through the repository.
 */
package tv.com.selvoro.sessioncontroller.mobile

import android.app.Activity
import android.content.Context
import android.support.v4.app.FragmentActivity

import com.selvoro.globoidsdk.GloboIDManager
import com.selvoro.globoidsdk.GloboIDSDK
import com.selvoro.globoidsdk.util.Environment

import tv.com.selvoro.sessioncontroller.R
import tv.com.selvoro.sessioncontroller.common.SessionControllerLogoutCallback
import tv.com.selvoro.sessioncontroller.common.SessionControllerUserDataCallback
import tv.com.selvoro.sessioncontroller.common.SessionControllerUserValidationCallback
import tv.com.selvoro.sessioncontroller.domain.ProductService
import tv.com.selvoro.sessioncontroller.domain.UserDataModel
import tv.com.selvoro.sessioncontroller.mobile.useCases.LoginInteractor
import tv.com.selvoro.sessioncontroller.mobile.useCases.LogoutInteractor
import tv.com.selvoro.sessioncontroller.mobile.useCases.UserValidationInteractor
import tv.com.selvoro.sessioncontroller.mobile.useCases.editProfile.EditProfileRouter
import tv.com.selvoro.sessioncontroller.mobile.useCases.userData.UserDataInteractor
import tv.com.selvoro.sessioncontroller.mobile.useCases.userData.makeSessionUser
import tv.com.selvoro.sessioncontroller.tools.userData.UserDataModelFactory
import tv.com.selvoro.sessioncontroller.tools.userData.UserDataRepository

/**
 * The default argument reads the lateinit default, so constructing without a product before
 * configureSessionController has run throws UninitializedPropertyAccessException.
 */
class MobileSessionController(product: ProductService = default): MobileSessionControllerContract() {
    companion object {
        private lateinit var default: ProductService

        fun configureSessionController(context: Context, appID: String, senderID: String,
                                       defaultProductService: ProductService? = null) {
            // Without an explicit product, the three service IDs come from string resources, so
            // gsatServiceID is filled here too.
            default = defaultProductService ?: ProductService(
                    freeServiceID = context.getString(R.string.service_id_free),
                    gliveServiceID = context.getString(R.string.service_id_glive),
                    gsatServiceID = context.getString(R.string.service_id_gsatmulti))

            UserDataRepository.register(context)
            // Environment.valueOf throws IllegalArgumentException if the environment resource does
            // not match an enum constant name exactly.
            GloboIDSDK.sdkInitialize(context, appID, senderID, Environment.valueOf(context.getString(R.string.enviroment)))
        }
    }

    /**
     * Reassigning product later does not reach interactors already created, because each lazy
     * block passes the value it sees on first access.
     */
    override var product: ProductService = product

    /**
     * Fetched from the singleton on every access instead of being stored.
     */
    private val globoID: GloboIDManager
        get() = GloboIDManager.getInstance()

    private val userValidationInteractor: UserValidationInteractor by lazy {
        UserValidationInteractor(globoID, this.product) }

    private val userDataInteractor: UserDataInteractor by lazy {
        UserDataInteractor(globoID, this.product) }

    private val loginInteractor: LoginInteractor by lazy {
        LoginInteractor(globoID, this.product) }

    private val logoutInteractor: LogoutInteractor by lazy {
        LogoutInteractor(globoID) }

    private val profileRouter: EditProfileRouter by lazy {
        EditProfileRouter() }

    /**
     * Passes null to the repository when nobody is logged in, otherwise a session user built from
     * the SDK's logged-in user.
     */
    override fun userData(): UserDataModel? = UserDataRepository.instance.getComputedUserData(
            globoID.loggedUser?.let { UserDataModelFactory().makeSessionUser(it) })

    override fun reloadUserData(context: Context, callback: SessionControllerUserDataCallback) {
        userDataInteractor.requestUserData(context, onMain(callback))
    }

    override fun login(activity: Activity, callback: SessionControllerLoginCallback) {
        // Plain login uses loginFree, while authorizeUserToProduct below goes through loginPaid.
        loginInteractor.loginFree(activity, onMain(callback))
    }

    override fun authorizeUserToProduct(activity: Activity, callback: SessionControllerLoginCallback) {
        loginInteractor.loginPaid(activity, onMain(callback))
    }

    override fun logout(activity: Activity, callback: SessionControllerLogoutCallback) {
        logoutInteractor.logout(activity, onMain(callback))
    }

    override fun signup(activity: Activity, callback: SessionControllerLoginCallback) {
        loginInteractor.signup(activity, onMain(callback))
    }

    override fun activateRemoteDevice(activity: Activity) {
        // Remote activation always uses the free service ID, whatever the paid IDs are.
        globoID.activateRemoteDevice(activity, product.freeServiceID)
    }

    override fun updatePermissionToProduct(activity: Activity, callback: SessionControllerUserValidationCallback) {
        // With no user data, the callback still gets an answer, success = false, through onMain;
        // otherwise the current model is rebuilt as a session user for validation.
        userData()?.let {
            currentUser ->
            userValidationInteractor.validateUser(UserDataModelFactory().makeSessionUser(currentUser), activity, onMain(callback))
        } ?: onMain(callback).sessionControllerUserValidationDidFinish(success = false)
    }

    override fun editFamilyAccount(activity: FragmentActivity, callback: SessionControllerUserDataCallback) {
        // When userData() is null nothing happens and the callback is never invoked; manageAccount
        // below behaves the same way.
        if (userData() != null) {
            profileRouter.editFamily(activity, this, onMain(callback))
        }
    }

    override fun manageAccount(activity: FragmentActivity, callback: SessionControllerUserDataCallback) {
        if (userData() != null) {
            profileRouter.manageAccount(activity, this, onMain(callback))
        }
    }
}
