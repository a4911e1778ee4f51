/*
 * Outcome of a mobile login: success with the service id, a cancel by the user, or a failure.
 */
package tv.com.selvoro.sessioncontroller.mobile

interface SessionControllerLoginCallback {
    fun sessionControllerDidLogin(serviceId: String)
    fun sessionControllerDidCancelLogin()
    fun sessionControllerDidFailToLogin(error: Throwable?)
}
