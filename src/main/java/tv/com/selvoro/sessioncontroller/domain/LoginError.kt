package tv.com.selvoro.sessioncontroller.domain

/**
 * A failed email and password login: code is the HTTP status (401 for wrong credentials), or null
 * when no answer came.
 */
class LoginError(statusCode: Int?, error: Throwable?) : Throwable(error) {
    val code: Int? = statusCode
}
