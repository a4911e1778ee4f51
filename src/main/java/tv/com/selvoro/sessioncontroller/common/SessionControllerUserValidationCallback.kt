/*
 * Defines the single callback that reports whether user validation succeeded.
 */
package tv.com.selvoro.sessioncontroller.common

interface SessionControllerUserValidationCallback {
  fun sessionControllerUserValidationDidFinish(success: Boolean)
}
