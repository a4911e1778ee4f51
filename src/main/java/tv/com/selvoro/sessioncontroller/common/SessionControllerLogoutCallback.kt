/*
 * Notified when a logout has finished; the call carries no result or error.
 */
package tv.com.selvoro.sessioncontroller.common

interface SessionControllerLogoutCallback {
    fun sessionControllerDidFinishLogout()
}
