/*
 * Receives the result of a product lookup from SalesSdk.getProduct.
 */
package br.com.alsavel.android.philos.sales.domain

import br.com.alsavel.android.philos.sales.Product

interface SubscriptionProductCallback {
    fun onGetProductSuccess(product: Product)
    fun onGetProductError()
}
