/*
 * Serializable session user whose authorizer can be replaced within the module.
 */
package tv.com.selvoro.sessioncontroller.domain

import java.io.Serializable

class UserDataModel(val accessToken: String, authorizer: UserAuthorizer?, val profile: UserProfileModel) : Serializable {
    var authorizer: UserAuthorizer? = authorizer
        internal set
}
