/*
 * Logs the current SDK user out and clears that user's stored data before telling the caller that
 * logout finished. The SessionUser is built from the logged user before logOut is called, and the
 * SDK callback keeps that captured user for the repository update. With no logged user, the caller
 * is told at once and the SDK is not called.
 */
package tv.com.selvoro.sessioncontroller.mobile.useCases

import android.app.Activity
import com.selvoro.globoidsdk.GloboIDManager
import com.selvoro.globoidsdk.GloboLogoutCallback
import tv.com.selvoro.sessioncontroller.common.SessionControllerLogoutCallback
import tv.com.selvoro.sessioncontroller.mobile.useCases.userData.makeSessionUser
import tv.com.selvoro.sessioncontroller.tools.userData.SessionUser
import tv.com.selvoro.sessioncontroller.tools.userData.UserDataModelFactory
import tv.com.selvoro.sessioncontroller.tools.userData.UserDataRepository

internal class LogoutInteractor(val globoID: GloboIDManager) {

    fun logout(activity: Activity, callback: SessionControllerLogoutCallback) {

        val loggedUser = globoID.getLoggedUser(activity)
        if (loggedUser != null) {
            globoID.logOut(activity, globoIdLogout(UserDataModelFactory().makeSessionUser(loggedUser), activity, callback))
        } else {
            // Having no user counts as already logged out. The caller gets the same callback as
            // after a real logout and cannot tell the two apart.
            callback.sessionControllerDidFinishLogout()
            return
        }
    }

    //<editor-fold desc="SDK callbacks">
    private fun globoIdLogout(user: SessionUser,
                              activity: Activity,
                              callback: SessionControllerLogoutCallback
    ): GloboLogoutCallback {
        return object : GloboLogoutCallback {
            override fun onFailure(e: java.lang.Exception?) {
                // Retry the logout with the same callback
                globoID.logOut(activity, this)
            }

            override fun onLoggedOut() {
                // Stores null user data under the user captured before logout, then notifies the
                // caller.
                UserDataRepository.instance.saveUserData(user, null)
                callback.sessionControllerDidFinishLogout()
            }
        }
    }
    //</editor-fold>
}
