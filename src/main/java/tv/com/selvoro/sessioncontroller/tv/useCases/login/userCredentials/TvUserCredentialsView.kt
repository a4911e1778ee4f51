/*
 * How TvUserCredentialsActivity is driven through sign-in: the step switch, the loading state,
 * success, and the error text.
 */
package tv.com.selvoro.sessioncontroller.tv.useCases.login.userCredentials

interface TvUserCredentialsView {
    fun showPasswordFragment()
    fun showLoading()
    fun hideLoading()
    fun displaySuccessOnLogin()
    fun displayErrorOnLogin(error: String)
}
