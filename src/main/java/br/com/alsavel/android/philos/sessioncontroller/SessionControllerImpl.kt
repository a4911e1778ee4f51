/*
 * Implements SessionController by forwarding each call to a MobileSessionController and supplying
 * the stored activity to the asynchronous operations. Login, signup, authorization and permission
 * updates report back through the given callbacks. The state queries return their answers directly
 * from the library.
 */
package br.com.alsavel.android.philos.sessioncontroller

import android.app.Activity
import tv.com.selvoro.sessioncontroller.common.SessionControllerLogoutCallback
import tv.com.selvoro.sessioncontroller.common.SessionControllerUserValidationCallback
import tv.com.selvoro.sessioncontroller.domain.UserDataModel
import tv.com.selvoro.sessioncontroller.mobile.MobileSessionController
import tv.com.selvoro.sessioncontroller.mobile.SessionControllerLoginCallback

/**
 * Holds a strong reference to the activity for its whole lifetime, whereas UserController keeps
 * only a weak one.
 */
class SessionControllerImpl(private val activity: Activity, private val mobileSessionController: MobileSessionController): SessionController {

    override fun logout(callback: SessionControllerLogoutCallback) {
        mobileSessionController.logout(activity, callback)
    }

    override fun login(callback: SessionControllerLoginCallback) {
        mobileSessionController.login(activity, callback)
    }

    override fun subscribe(callback: SessionControllerLoginCallback) {
        mobileSessionController.signup(activity, callback)
    }

    /**
     * Uses the login callback type, so authorization results arrive through the same interface as
     * login results.
     */
    override fun authorize(callback: SessionControllerLoginCallback) {
        mobileSessionController.authorizeUserToProduct(activity, callback)
    }

    override fun updatePermission(callback: SessionControllerUserValidationCallback) {
        mobileSessionController.updatePermissionToProduct(activity, callback)
    }

    override fun isAuthenticated(): Boolean = mobileSessionController.isAuthenticated()

    override fun hasPermission(): Boolean = mobileSessionController.hasPermissionToProduct()

    override fun isOTTUser(): Boolean = mobileSessionController.isOTTUser()

    override fun getUserData(): UserDataModel? = mobileSessionController.userData()
}
