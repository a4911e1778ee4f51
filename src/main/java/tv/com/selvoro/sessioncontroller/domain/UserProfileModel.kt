package tv.com.selvoro.sessioncontroller.domain

import java.io.Serializable

/**
 * globoId keys the user's stored permissions.
 */
class UserProfileModel(
    val globoId: String,
    val username: String?,
    val userEmail: String?,
    val userImage: String?,
    val peId: String?
) : Serializable
