/*
 * The TV version of the same mapping: the cross-auth GloboUser's glbID and globoId property fill
 * the SessionUser in the same order as on mobile.
 */
package tv.com.selvoro.sessioncontroller.tv.useCases.userData

import com.selvoro.globoid.crossauth.GloboUser
import tv.com.selvoro.sessioncontroller.tools.userData.SessionUser
import tv.com.selvoro.sessioncontroller.tools.userData.UserDataModelFactory

internal fun UserDataModelFactory.makeSessionUser(user: GloboUser): SessionUser =
    SessionUser(user.glbID, user.globoId, user.name, user.email, user.photoURL)
