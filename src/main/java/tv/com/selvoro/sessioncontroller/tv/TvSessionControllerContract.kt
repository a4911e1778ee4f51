/*
 * Adds the TV login entry points to the shared session contract, plus a helper that relays each
 * login callback event through mainScope. Implementers can then give interactors a wrapped
 * callback, and the caller's callback runs in that scope instead of on the thread that fired the
 * event.
 */
package tv.com.selvoro.sessioncontroller.tv

import android.app.Activity

import kotlinx.coroutines.launch

import tv.com.selvoro.sessioncontroller.common.SessionControllerContract

abstract class TvSessionControllerContract: SessionControllerContract() {

    abstract fun login(
        activity: Activity,
        callback: SessionControllerLoginCallback
    )

    abstract fun loginWithEmailAndPassword(
        activity: Activity,
        email: String,
        password: String,
        callback: SessionControllerLoginCallback
    )

    /**
     * This overload takes no credentials, so the implementation must obtain them in some other
     * way.
     */
    abstract fun loginWithEmailAndPassword(
        activity: Activity,
        callback: SessionControllerLoginCallback
    )

    /**
     * Each event starts its own coroutine in mainScope, so the wrapped callback runs later rather
     * than inline, and nothing runs once that scope is cancelled.
     */
    protected fun onMain(callback: SessionControllerLoginCallback): SessionControllerLoginCallback {
        return object : SessionControllerLoginCallback {
            override fun sessionControllerDidLogin(serviceId: String) {
                mainScope.launch {
                    callback.sessionControllerDidLogin(serviceId)
                }
            }

            override fun sessionControllerDidFailToLogin(error: Throwable?) {
                mainScope.launch {
                    callback.sessionControllerDidFailToLogin(error)
                }
            }

            override fun sessionControllerDidReturnLoginValidationCode(code: String) {
                mainScope.launch {
                    callback.sessionControllerDidReturnLoginValidationCode(code)
                }
            }
        }
    }

}
