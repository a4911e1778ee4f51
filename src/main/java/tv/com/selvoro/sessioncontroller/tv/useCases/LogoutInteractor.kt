/*
 * Ends a session by clearing the stored user data for the given user, signing out through the
 * cross-auth service, and then telling the callback that logout finished, in that order.
 */
package tv.com.selvoro.sessioncontroller.tv.useCases

import com.selvoro.globoid.crossauth.CrossAuthService
import tv.com.selvoro.sessioncontroller.common.SessionControllerLogoutCallback
import tv.com.selvoro.sessioncontroller.tools.userData.SessionUser
import tv.com.selvoro.sessioncontroller.tools.userData.UserDataRepository

internal class LogoutInteractor(val crossAuthService: CrossAuthService) {
    fun logout(user: SessionUser, callback: SessionControllerLogoutCallback) {
        UserDataRepository.instance.saveUserData(user, null)
        crossAuthService.logoutUser()
        callback.sessionControllerDidFinishLogout()
    }
}
