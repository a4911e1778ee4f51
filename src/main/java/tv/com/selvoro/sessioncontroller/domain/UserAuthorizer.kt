package tv.com.selvoro.sessioncontroller.domain

import java.io.Serializable

/**
 * The pay-TV provider that authorizes the user.
 */
class UserAuthorizer(val ueid: String?, val name: String?, val slug: String?, val whiteImageUrl: String?) : Serializable
