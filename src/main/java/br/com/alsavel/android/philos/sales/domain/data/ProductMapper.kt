/*
 * Converts billing SkuDetails into the app's Product, taking the id from the caller and the
 * description, title and price from the details.
 */
package br.com.alsavel.android.philos.sales.domain.data

import br.com.alsavel.android.philos.sales.Product
import com.selvoro.globovendassdk.data.service.billing.deprecated.SkuDetails

object ProductMapper {

    fun from(productId: String, skuDetails: SkuDetails) =
        Product(
            productId,
            skuDetails.description,
            skuDetails.title,
            skuDetails.price
        )
}
