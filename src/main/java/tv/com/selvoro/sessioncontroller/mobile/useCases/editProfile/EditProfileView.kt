/*
 * How EditProfileWebViewActivity shows the wait while the profile is checked again, and how it
 * reports the end.
 */
package tv.com.selvoro.sessioncontroller.mobile.useCases.editProfile

interface EditProfileView {
    fun showLoading()
    fun hideLoading()
    fun finishFlow(result: EditProfileResult?, error: Throwable?)
}
