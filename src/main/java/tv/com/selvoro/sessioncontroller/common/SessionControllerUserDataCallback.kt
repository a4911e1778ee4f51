package tv.com.selvoro.sessioncontroller.common

import tv.com.selvoro.sessioncontroller.tools.userData.UserDataCallback

/**
 * The public name of the user data callback; its methods are those of UserDataCallback.
 */
interface SessionControllerUserDataCallback : UserDataCallback
