/*
 * Declares the mobile-only session actions on top of the shared contract. It also gives subclasses
 * a login-callback wrapper, so that every result reaches the caller's callback on the main thread.
 */
package tv.com.selvoro.sessioncontroller.mobile

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.support.v4.app.FragmentActivity

import tv.com.selvoro.sessioncontroller.common.SessionControllerContract
import tv.com.selvoro.sessioncontroller.common.SessionControllerUserDataCallback

abstract class MobileSessionControllerContract: SessionControllerContract() {
    abstract fun login(activity: Activity, callback: SessionControllerLoginCallback)

    abstract fun authorizeUserToProduct(activity: Activity, callback: SessionControllerLoginCallback)

    abstract fun signup(activity: Activity, callback: SessionControllerLoginCallback)

    abstract fun activateRemoteDevice(activity: Activity)

    abstract fun editFamilyAccount(activity: FragmentActivity, callback: SessionControllerUserDataCallback)

    abstract fun manageAccount(activity: FragmentActivity, callback: SessionControllerUserDataCallback)

    // Wraps the callback so that its result is delivered on the main thread.
    protected fun onMain(callback: SessionControllerLoginCallback): SessionControllerLoginCallback = object : SessionControllerLoginCallback {
        // A new Handler on the main Looper is made per event; post queues the call, so it runs
        // later even if the event is already on the main thread.
        override fun sessionControllerDidLogin(serviceId: String) {
            Handler(Looper.getMainLooper()).post {
                callback.sessionControllerDidLogin(serviceId) } }
        // Cancel and failure go through the lambda overload of onMain instead of an explicit
        // Handler.
        override fun sessionControllerDidCancelLogin() = onMain { callback.sessionControllerDidCancelLogin() }
        override fun sessionControllerDidFailToLogin(error: Throwable?) = onMain { callback.sessionControllerDidFailToLogin(error) } }
}
