/*
 * Drives the account screen by forwarding lifecycle and click events to the session controller,
 * the shared UserController and the GTM analytics interactors, and telling AccountView which
 * layout to show. It registers with UserController in onCreateView so that reload updates reach
 * reloadingStatus. It also passes itself to login and logout so that results come back through the
 * callback methods. Every path to a logged-in state ends in showLoggedLayout, which picks a layout
 * from the current user data, and a finished logout ends in the unlogged layout.
 */
package br.com.alsavel.android.philos.ui.account

import android.util.Log

import br.com.alsavel.android.philos.domain.gtm.mobile.screenview.GtmScreenEventInteractor
import br.com.alsavel.android.philos.domain.gtm.mobile.userinteraction.GtmUserInteractionInteractor
import br.com.alsavel.android.philos.domain.gtm.mobile.userproperty.GtmUserPropertyInteractor
import br.com.alsavel.android.philos.sessioncontroller.SessionController
import br.com.alsavel.android.philos.sessioncontroller.UserController
import br.com.alsavel.android.philos.sessioncontroller.UserControllerListener

import java.lang.ref.WeakReference

import tv.com.selvoro.sessioncontroller.common.SessionControllerLogoutCallback
import tv.com.selvoro.sessioncontroller.domain.UserDataModel
import tv.com.selvoro.sessioncontroller.mobile.SessionControllerLoginCallback

class AccountPresenter(
    private val view: AccountView,
    private val sessionController: SessionController,
    private val mGtmInteractor: GtmScreenEventInteractor,
    private val mUserInteractionInteractor: GtmUserInteractionInteractor,
    private val userPropertyInteractor: GtmUserPropertyInteractor
) : SessionControllerLoginCallback, SessionControllerLogoutCallback, UserControllerListener {

    companion object {
        private const val ACCOUNT_SCREEN_EVENT_CLASS = "Minha Conta"
        private const val HELP_SCREEN_EVENT_NAME = "Ajuda"
        private const val SIGNUP_SCREEN_EVENT_NAME = "Cadastro"
        private const val SIGNIN_SCREEN_EVENT_NAME = "Login"
    }

    private var isReloading: Boolean = false
    private val listeners: List<WeakReference<UserControllerListener>> = ArrayList<WeakReference<UserControllerListener>>()

    /**
     * Registering here is what lets reload status changes reach reloadingStatus.
     */
    fun onCreateView() {
        UserController.instance.addListener(this)
    }

    /**
     * The screen view is sent first. If no reload is running, one is started and an authenticated
     * user sees the layout at once from the current data. During a running reload, only the
     * authenticated check and redraw happen.
     */
    fun onResume(hidden: Boolean) {
        sendGtmScreenView(hidden)

        if (!UserController.instance.isReloading) {
            UserController.instance.reloadUserPermission()
            if (sessionController.isAuthenticated()) {
                showLoggedLayout()
            }
        } else if (sessionController.isAuthenticated()) {
            showLoggedLayout()
        }
    }

    fun onHiddenChanged(hidden: Boolean) {
        sendGtmScreenView(hidden)
    }

    fun onClickLogin() {
        mUserInteractionInteractor.sendClickEventLogin(ACCOUNT_SCREEN_EVENT_CLASS, SIGNIN_SCREEN_EVENT_NAME)

        sessionController.login(this)
    }

    /**
     * A hidden screen sends no screen-view event.
     */
    fun sendGtmScreenView(hidden: Boolean) {
        if (!hidden) {
            mGtmInteractor.sendScreenEventAccount(ACCOUNT_SCREEN_EVENT_CLASS)
        }
    }

    fun onClickTryPhilos() {
        mGtmInteractor.sendScreenEventSubscribe(SIGNUP_SCREEN_EVENT_NAME)
        mUserInteractionInteractor.sendClickEventSignup(ACCOUNT_SCREEN_EVENT_CLASS, SIGNUP_SCREEN_EVENT_NAME)
        view.goToBuyPhilos()
    }

    fun onClickHelp() {
        // Help reuses the account screen-event method, passing the help name instead of the
        // account class.
        mGtmInteractor.sendScreenEventAccount(HELP_SCREEN_EVENT_NAME)
        mUserInteractionInteractor.sendClickEventAccountHelp(HELP_SCREEN_EVENT_NAME)
        view.goToHelp()
    }

    fun onClickPrivacyPolice() {
        view.goToPrivacyPolice()
    }

    fun onClickTermsOfUse() {
        view.goToTermsOfUse()
    }

    fun onClickLogout() {
        sessionController.logout(this)
    }

    fun onClickSubscribe() {
        view.subscribe()
    }

    fun onClickAssociate() {
        sessionController.authorize(this)
    }


    override fun sessionControllerDidFailToLogin(error: Throwable?) {
        // A null error or a null message falls back to a fixed text, so the log line always has
        // content.
        Log.d("login-error", error?.message ?: "Falha ao tentar realizar login")
        view.showLoginError()
    }

    override fun sessionControllerDidLogin(serviceId: String) {
        // The user data may be null. Each id below is then null, and sendUserProperty still
        // receives the nulls rather than being skipped.
        val userData: UserDataModel? = sessionController.getUserData()

        val ueid = userData?.authorizer?.ueid
        val slug = userData?.authorizer?.slug
        val peId = userData?.profile?.peId

        userPropertyInteractor.sendUserProperty(ueid, slug, peId)

        showLoggedLayout()
    }

    /**
     * The checks run in order: full permission wins over OTT status, and any other user gets the
     * free layout. All three layouts receive the same mapped model.
     */
    private fun showLoggedLayout() {
        val model = AccountViewModelMapper.from(sessionController.getUserData())
        if (sessionController.hasPermission()) {
            view.showFullLoggedLayout(model)
        } else if (sessionController.isOTTUser()) {
            view.showOTTUserLayout(model)
        } else {
            view.showFreeLoginLayout(model)

        }

    }

    /**
     * Only the end of a reload redraws, so the layout reflects the refreshed permissions; a user
     * who logged out meanwhile keeps the logged-out layout.
     */
    override fun reloadingStatus(isReloading: Boolean) {
        if (!isReloading && sessionController.isAuthenticated()) {
            showLoggedLayout()
        }
    }

    override fun sessionControllerDidFinishLogout() {
        // The logout analytics event fires only after the logout has finished, not on the click.
        mUserInteractionInteractor.sendClickEventLogout(ACCOUNT_SCREEN_EVENT_CLASS)
        view.showUnloggedLayout()
    }

    /**
     * A cancelled login leaves the current layout as it is.
     */
    override fun sessionControllerDidCancelLogin() {}
}
