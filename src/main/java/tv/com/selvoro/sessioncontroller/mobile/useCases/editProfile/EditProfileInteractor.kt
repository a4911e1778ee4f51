/*
 * Finishes a profile edit: it shows a loading state, reads the logged user from GloboIDManager,
 * turns it into a session user and asks UserValidationInteractor to validate it. The validation
 * outcome, or false when no user is logged in, goes through EditProfileResult to the view's
 * finishFlow after the loading state is hidden.
 */
package tv.com.selvoro.sessioncontroller.mobile.useCases.editProfile

import android.app.Activity
import com.selvoro.globoidsdk.GloboIDManager
import java.lang.ref.WeakReference
import tv.com.selvoro.sessioncontroller.common.SessionControllerUserValidationCallback
import tv.com.selvoro.sessioncontroller.domain.ProductService
import tv.com.selvoro.sessioncontroller.mobile.useCases.UserValidationInteractor
import tv.com.selvoro.sessioncontroller.mobile.useCases.userData.makeSessionUser
import tv.com.selvoro.sessioncontroller.tools.userData.UserDataModelFactory

internal class EditProfileInteractor(val globoID: GloboIDManager, product: ProductService, view: EditProfileView) {

    /**
     * The view is held weakly so a pending validation does not keep it alive; once it has been
     * collected, the loading and finish calls are skipped.
     */
    private val view = WeakReference(view)
    private val userValidationInteractor = UserValidationInteractor(globoID, product)

    fun finishUpdateProfileData(context: Activity) {

        view.get()?.showLoading()

        val finish = fun(success: Boolean) {
            view.get()?.let {
                it.hideLoading()
                it.finishFlow(EditProfileResult.fromValue(success), null)
            }
        }

        // With no logged user, the flow finishes at once with false on the calling thread.
        globoID.getLoggedUser(context)?.let {

            val user = UserDataModelFactory().makeSessionUser(it)

            userValidationInteractor.validateUser(user, context, object : SessionControllerUserValidationCallback {
                override fun sessionControllerUserValidationDidFinish(success: Boolean) {
                    // The validation answers on the HTTP client's thread; the view is updated on the main one.
                    context.runOnUiThread { finish(success) }
                }
            })
        } ?: run { finish(false) }
    }
}
