/*
 * Wrappers that pass each user-data and logout callback on to the wrapped callback through
 * contract.onMain, with the same arguments. Whoever builds one hands it out in place of the real
 * callback, so contract.onMain decides where the real one runs.
 */
package tv.com.selvoro.sessioncontroller.common

import tv.com.selvoro.sessioncontroller.domain.UserDataModel

internal class UserDataCallbackOnMain(
    private val contract: SessionControllerContract,
    private val callback: SessionControllerUserDataCallback
) : SessionControllerUserDataCallback {
    override fun sessionControllerDidRequestUserData(newUser: UserDataModel) {
        contract.onMain { callback.sessionControllerDidRequestUserData(newUser) }
    }

    /**
     * The error is passed on as given, null included.
     */
    override fun sessionControllerDidFailToRequestUserData(error: Throwable?) {
        contract.onMain { callback.sessionControllerDidFailToRequestUserData(error) }
    }
}

internal class LogoutCallbackOnMain(
    private val contract: SessionControllerContract,
    private val callback: SessionControllerLogoutCallback
) : SessionControllerLogoutCallback {
    override fun sessionControllerDidFinishLogout() {
        contract.onMain { callback.sessionControllerDidFinishLogout() }
    }
}
