/*
 * Abstracts the purchase backend: finding the main product id, buying a subscription and loading
 * product details.
 */
package br.com.alsavel.android.philos.sales.domain

interface SalesSdk {
    fun getMainSubscriptionProductId(): String
    fun subscribe(productID: String, glbId: String, callback: SubscriptionTransactionCallback)
    fun getProduct(productID: String, callback: SubscriptionProductCallback)
}
