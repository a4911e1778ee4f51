/*
 * Defines the base for session controllers: subclasses supply the current user data, logout,
 * reload and permission update, while the shared methods derive authentication and product
 * permission from that user data. The onMain helpers either post a closure to the main looper or
 * wrap a callback so that its results are delivered there.
 */
package tv.com.selvoro.sessioncontroller.common

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import tv.com.selvoro.sessioncontroller.domain.ProductService
import tv.com.selvoro.sessioncontroller.domain.UserDataModel
import tv.com.selvoro.sessioncontroller.tools.userData.UserDataModelFactory
import tv.com.selvoro.sessioncontroller.tools.userData.UserDataRepository

abstract class SessionControllerContract {

  /**
   * Supplies the service IDs that the permission checks below look up.
   */
  internal abstract var product: ProductService

  abstract fun userData(): UserDataModel?

  abstract fun logout(activity: Activity, callback: SessionControllerLogoutCallback)

  abstract fun reloadUserData(context: Context, callback: SessionControllerUserDataCallback)

  abstract fun updatePermissionToProduct(activity: Activity, callback: SessionControllerUserValidationCallback)

  /**
   * Authentication here means only that the subclass returns non-null user data.
   */
  fun isAuthenticated(): Boolean {
    return userData() != null
  }

  /**
   * Null user data yields false; otherwise only the gliveServiceID permission is checked.
   */
  fun isOTTUser(): Boolean {
    return userData()?.let {
      UserDataRepository.instance.getHasPermission(UserDataModelFactory().makeSessionUser(it), product.gliveServiceID)
    } ?: false
  }

  /**
   * True if either service ID is permitted; || skips the gsatServiceID lookup when gliveServiceID
   * already passes.
   */
  fun hasPermissionToProduct(): Boolean {
    return userData()?.let {
      val user = UserDataModelFactory().makeSessionUser(it)
      UserDataRepository.instance.getHasPermission(user, product.gliveServiceID) ||
          UserDataRepository.instance.getHasPermission(user, product.gsatServiceID)
    } ?: false
  }

  fun onMain(
      closure: () -> Unit
  ) {
    // Always posts, even from the main thread, so the closure runs later rather than inline.
    Handler(Looper.getMainLooper()).post { closure() }
  }

  // The wrappers below forward each callback invocation to the main thread.
  protected fun onMain(
      callback: SessionControllerUserDataCallback
  ): SessionControllerUserDataCallback {
    return UserDataCallbackOnMain(this, callback)
  }

  protected fun onMain(
      callback: SessionControllerUserValidationCallback
  ): SessionControllerUserValidationCallback {
    // Each invocation of the wrapper re-posts through the closure form of onMain.
    return object : SessionControllerUserValidationCallback {
      override fun sessionControllerUserValidationDidFinish(success: Boolean) {
        onMain { callback.sessionControllerUserValidationDidFinish(success) }
      }
    }
  }

  protected fun onMain(
      callback: SessionControllerLogoutCallback
  ): SessionControllerLogoutCallback {
    return LogoutCallbackOnMain(this, callback)
  }
}
