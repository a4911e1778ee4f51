/*
 * Converts between the stored UserDataModel and SessionUser, and builds a UserDataModel from a
 * SessionUser plus the provider answer. makeUserDataModel picks the authorizer and hands it to
 * makeUserData, which fills in the profile.
 */
package tv.com.selvoro.sessioncontroller.tools.userData

import tv.com.selvoro.sessioncontroller.domain.UserAuthorizer
import tv.com.selvoro.sessioncontroller.domain.UserDataModel
import tv.com.selvoro.sessioncontroller.domain.UserProfileModel
import tv.com.selvoro.sessioncontroller.domain.UserProviderResponseModel

class UserDataModelFactory {

    fun makeSessionUser(userData: UserDataModel): SessionUser = with(userData.profile) {
        SessionUser(userData.accessToken, globoId, username, userEmail, userImage)
    }

    /**
     * peId is left null, because SessionUser has no such field.
     */
    fun makeUserData(user: SessionUser, authorizer: UserAuthorizer?): UserDataModel =
        UserDataModel(user.glbID, authorizer, UserProfileModel(user.globoID, user.name, user.email, user.photoURL, null))

    /**
     * The authorizer is the provider account that grants the gsat service, if any.
     */
    fun makeUserDataModel(gsatServiceID: String, user: SessionUser, provider: UserProviderResponseModel?): UserDataModel {
        // The first match in the answer's order wins. The ids are compared as text: a channel
        // serviceId 42 matches "42" but not "042". A null id, a null channel list or a null
        // provider list matches nothing, so the authorizer is null.
        val account = provider?.providers?.firstOrNull { account ->
            account.channels.orEmpty().any { it.serviceId?.toString() == gsatServiceID }
        }
        return makeUserData(user, account?.let { UserAuthorizer(it.ueid, it.name, it.slug, it.image) })
    }
}
