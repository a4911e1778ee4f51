package tv.com.selvoro.sessioncontroller.tools.userData

/**
 * The signed-in user as this SDK sees it, whichever sign-in made it: glbID is the session token
 * (the access token), globoID the lasting user id that keys the stored permissions.
 */
class SessionUser(
    val glbID: String,
    val globoID: String,
    val name: String?,
    val email: String?,
    val photoURL: String?
)
