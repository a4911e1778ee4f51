/*
 * Puts the session library's login, signup, product authorization and permission refresh behind
 * one interface, so callers only pass a callback.
 */
package br.com.alsavel.android.philos.sessioncontroller

import tv.com.selvoro.sessioncontroller.common.SessionControllerLogoutCallback
import tv.com.selvoro.sessioncontroller.common.SessionControllerUserValidationCallback
import tv.com.selvoro.sessioncontroller.domain.UserDataModel
import tv.com.selvoro.sessioncontroller.mobile.SessionControllerLoginCallback

interface SessionController {

    fun logout(callback: SessionControllerLogoutCallback)

    fun login(callback: SessionControllerLoginCallback)

    /**
     * The name is subscribe, but SessionControllerImpl maps it to account signup.
     */
    fun subscribe(callback: SessionControllerLoginCallback)

    fun authorize(callback: SessionControllerLoginCallback)

    fun updatePermission(callback: SessionControllerUserValidationCallback)

    fun isAuthenticated(): Boolean

    fun hasPermission(): Boolean

    fun isOTTUser(): Boolean

    fun getUserData(): UserDataModel?
}
