/*
 * Lists what a subscription screen must offer: error dialogs, a loading state, the price, a
 * success message and closing.
 */
package br.com.alsavel.android.philos.sales.view

interface SubscriptionView {
    fun displayError(title: String, message: String, onClose: (() -> Unit)? = null)
    fun showLoading()
    fun hideLoading()
    fun dismiss()
    fun setSubscriptionPrice(price: String)
    fun displaySuccessOnSubscribing()
    fun hidePrice()
}
