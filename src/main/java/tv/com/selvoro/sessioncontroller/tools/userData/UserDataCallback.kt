/*
 * Receives the result of a user-data request: either a built UserDataModel or a possibly null
 * error.
 */
package tv.com.selvoro.sessioncontroller.tools.userData

import tv.com.selvoro.sessioncontroller.domain.UserDataModel

/**
 * Callback for completion of requests
 */
interface UserDataCallback {
    fun sessionControllerDidRequestUserData(newUser: UserDataModel)
    fun sessionControllerDidFailToRequestUserData(error: Throwable?)
}
