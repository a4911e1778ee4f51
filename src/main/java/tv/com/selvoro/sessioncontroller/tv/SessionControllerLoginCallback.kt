/*
 * Outcome of a TV login: success with the service id, a failure, or a login validation code handed
 * back.
 */
package tv.com.selvoro.sessioncontroller.tv

interface SessionControllerLoginCallback {
    fun sessionControllerDidLogin(serviceId: String)
    fun sessionControllerDidFailToLogin(error: Throwable?)
    fun sessionControllerDidReturnLoginValidationCode(code: String)
}
