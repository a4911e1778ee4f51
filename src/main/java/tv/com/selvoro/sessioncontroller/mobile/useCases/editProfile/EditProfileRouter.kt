/*
 * Opens the profile web view screen at either the family-account or the manage-account URL,
 * passing the current access token, the product and the URL as intent extras. Before the screen
 * starts, a finish-result listener is registered on the launching activity. When the screen
 * reports a result that maps to an EditProfileResult, the session controller's current user data
 * goes to the callback; otherwise the failure callback gets the reported error.
 */
package tv.com.selvoro.sessioncontroller.mobile.useCases.editProfile

import android.content.Intent
import android.support.v4.app.FragmentActivity
import tv.com.selvoro.sessioncontroller.R
import tv.com.selvoro.sessioncontroller.common.SessionControllerUserDataCallback
import tv.com.selvoro.sessioncontroller.mobile.MobileSessionController
import tv.com.selvoro.sessioncontroller.tools.utils.ResourceLoader
import tv.com.selvoro.sessioncontroller.tools.utils.listenToFinishResult

internal class EditProfileRouter {

    fun editFamily(activity: FragmentActivity, sessionController: MobileSessionController, callback: SessionControllerUserDataCallback) {
        val intent = Intent(activity, EditProfileWebViewActivity::class.java)
        intent.configIntent(sessionController, ResourceLoader.string(R.string.family_account_url))
        // The listener is registered before the screen is started, so a result from that screen
        // has a listener waiting for it.
        listenToActivityResult(activity, sessionController, callback)
        activity.startActivity(intent)
    }

    fun manageAccount(activity: FragmentActivity, sessionController: MobileSessionController, callback: SessionControllerUserDataCallback) {
        val intent = Intent(activity, EditProfileWebViewActivity::class.java)
        intent.configIntent(sessionController, ResourceLoader.string(R.string.manage_account_url))
        listenToActivityResult(activity, sessionController, callback)
        activity.startActivity(intent)
    }

    // region Private methods

    private fun Intent.configIntent(sessionController: MobileSessionController, url: String) {
        // With no user data, the token extra is an empty string rather than being left out.
        val glbId = sessionController.userData()?.accessToken ?: ""
        putExtra("GLBID_KEY", glbId)
        putExtra("PRODUCT_SERVICE_KEY", sessionController.product)
        putExtra("URL_KEY", url)
    }

    private fun listenToActivityResult(activity: FragmentActivity, sessionController: MobileSessionController, callback: SessionControllerUserDataCallback) {
        activity.listenToFinishResult { result, error ->
            EditProfileResult.fromValue(result)?.let {
                sessionController.userData()?.let {
                    callback.sessionControllerDidRequestUserData(it)
                } ?: callback.sessionControllerDidFailToRequestUserData(error)
            } ?: callback.sessionControllerDidFailToRequestUserData(error)
        }
    }

    // endregion Private methods
}
