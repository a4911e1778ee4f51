/*
 * Trims surrounding whitespace from a price and then appends the monthly suffix.
 */
package br.com.alsavel.android.philos.sales.view

class SubscriptionPresenter {
    fun formatSubscriptionPrice(price: String): String =
            "${price.trim()}/mês"
}
