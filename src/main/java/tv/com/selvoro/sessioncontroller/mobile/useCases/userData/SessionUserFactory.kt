/*
 * Turns the mobile SDK's GloboUser into a SessionUser, field by field in the constructor's order:
 * glbId, globoID(), name, email, photoURL.
 */
package tv.com.selvoro.sessioncontroller.mobile.useCases.userData

import com.selvoro.globoidsdk.model.GloboUser
import tv.com.selvoro.sessioncontroller.tools.userData.SessionUser
import tv.com.selvoro.sessioncontroller.tools.userData.UserDataModelFactory

internal fun UserDataModelFactory.makeSessionUser(user: GloboUser): SessionUser =
    SessionUser(user.glbId, user.globoID(), user.name, user.email, user.photoURL)
