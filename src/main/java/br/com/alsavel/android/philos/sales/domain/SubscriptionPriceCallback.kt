/*
 * Receives the displayable price of the main subscription, or a failure.
 */
package br.com.alsavel.android.philos.sales.domain

interface SubscriptionPriceCallback {
    fun onGetPriceSuccess(price: String)
    fun onGetPriceFail()
}
