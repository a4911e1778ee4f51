/*
 * Declares the offer screen's actions: start buying, set or hide the price, and report success or
 * an error.
 */
package br.com.alsavel.android.philos.ui.knowphilos

interface KnowPhilosView {
    fun goToBuyPhilos()
    fun setSubscriptionPrice(price: String)
    fun displaySuccessOnSubscribing()
    fun displayError(title:String, message:String, onClose: (() -> Unit)? = null)
    fun hidePrice()
}
