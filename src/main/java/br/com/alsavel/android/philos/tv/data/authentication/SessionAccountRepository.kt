/*
 * Adapts the session controller SDK to four domain contracts: reading the current account,
 * checking for a session, signing in and signing out. Nothing is cached here. Each read goes
 * straight to the controller, and the account is rebuilt from its user data through account()
 * every time. The activity given at construction is kept for the object's life and handed to the
 * controller on login and logout.
 */
package br.com.alsavel.android.philos.tv.data.authentication

import android.app.Activity
import br.com.alsavel.android.philos.domain.authentication.entity.AccountEntity
import br.com.alsavel.android.philos.domain.authentication.entity.AuthorizerEntity
import br.com.alsavel.android.philos.domain.authentication.entity.ProfileEntity
import br.com.alsavel.android.philos.domain.authentication.entity.UserEntity
import br.com.alsavel.android.philos.domain.authentication.getaccount.GetAccountCallback
import br.com.alsavel.android.philos.domain.authentication.getaccount.GetAccountRepository
import br.com.alsavel.android.philos.domain.authentication.isauthenticated.IsAuthenticatedCallback
import br.com.alsavel.android.philos.domain.authentication.isauthenticated.IsAuthenticatedRepository
import br.com.alsavel.android.philos.domain.authentication.login.LoginCallback
import br.com.alsavel.android.philos.domain.authentication.login.LoginRepository
import br.com.alsavel.android.philos.domain.authentication.logout.LogoutRepository
import tv.com.selvoro.sessioncontroller.common.SessionControllerLogoutCallback
import tv.com.selvoro.sessioncontroller.domain.UserDataModel
import tv.com.selvoro.sessioncontroller.mobile.MobileSessionController
import tv.com.selvoro.sessioncontroller.mobile.SessionControllerLoginCallback

/**
 * The account of the session controller SDK (GloboID sign-in and the provider that authorizes the
 * user), as the authentication interactors see it.
 */
class SessionAccountRepository @JvmOverloads constructor(
    private val activity: Activity,
    private val sessionController: MobileSessionController = MobileSessionController()
) : GetAccountRepository, IsAuthenticatedRepository, LoginRepository, LogoutRepository {

    override fun get(callback: GetAccountCallback) {
        // Null user data, meaning no session, becomes onGetAccountFailure; otherwise the data is
        // mapped once and passed to onGetAccountSuccess.
        sessionController.userData()?.let { callback.onGetAccountSuccess(account(it)) } ?: callback.onGetAccountFailure()
    }

    override fun isAuthenticated(callback: IsAuthenticatedCallback) {
        if (sessionController.isAuthenticated()) callback.isAuthenticated() else callback.notAuthenticated()
    }

    override fun login(showFButton: Boolean, callback: LoginCallback) {
        // The controller's success signal carries no user, so the success branch reads userData()
        // again, and a null there still ends in onLoginFailure. Cancel and error both map to the
        // same failure, and the Throwable is not passed on.
        sessionController.login(activity, object : SessionControllerLoginCallback {
            override fun sessionControllerDidLogin(serviceId: String) {
                sessionController.userData()?.let { callback.onLoginSuccess(account(it)) } ?: callback.onLoginFailure()
            }

            override fun sessionControllerDidCancelLogin() = callback.onLoginFailure()

            override fun sessionControllerDidFailToLogin(error: Throwable?) = callback.onLoginFailure()
        })
    }

    override fun logout() {
        // The finish callback is empty, so callers are not told when sign-out completes.
        sessionController.logout(activity, object : SessionControllerLogoutCallback {
            override fun sessionControllerDidFinishLogout() {}
        })
    }

    /**
     * Copies the token into both accessToken and user.tokenGlbid, and the username and e-mail into
     * both the user and its profile. With a null authorizer, ueid is null and an AuthorizerEntity
     * is still created with all three fields null, so account.authorizer itself is never null.
     */
    private fun account(data: UserDataModel) = AccountEntity().apply {
        accessToken = data.accessToken
        user = UserEntity().apply {
            name = data.profile.username
            email = data.profile.userEmail
            globoID = data.profile.globoId
            tokenGlbid = data.accessToken
            ueid = data.authorizer?.ueid
            profile = ProfileEntity().apply {
                id = data.profile.globoId
                peid = data.profile.peId
                name = data.profile.username
                email = data.profile.userEmail
                avatarUrl = data.profile.userImage
            }
        }
        authorizer = AuthorizerEntity().apply {
            slug = data.authorizer?.slug
            name = data.authorizer?.name
            whiteImageUrl = data.authorizer?.whiteImageUrl
        }
    }
}
