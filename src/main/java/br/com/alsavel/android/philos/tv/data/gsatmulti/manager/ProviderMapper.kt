/*
 * Converts provider and product models from the API into domain objects, putting empty strings in
 * place of missing strings and zero in place of missing numbers.
 */
package br.com.alsavel.android.philos.tv.data.gsatmulti.manager

import br.com.alsavel.android.philos.domain.authentication.Product
import br.com.alsavel.android.philos.domain.authentication.Provider
import br.com.alsavel.android.philos.tv.data.gsatmulti.api.ProductModel
import br.com.alsavel.android.philos.tv.data.gsatmulti.api.ProviderModel

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ProviderMapper {

    fun from(provider: ProviderModel) : Provider {
        // associationDate stays null when the model has none.
        val associationDate = provider.associationDate?.let { mapDate(it) }
        val productsModel = provider.products
        // A provider with no channels key gets an empty product list.
        val products = productsModel.orEmpty().map {
            mapProduct(it)
        }
        return Provider(
            ueid = provider.ueid.orEmpty(),
            name = provider.name.orEmpty(),
            slug = provider.slug.orEmpty(),
            imageURL = provider.imageURL.orEmpty(),
            associationDate = associationDate,
            pack = products
        )
    }

    /**
     * Reads year-month-day, a literal T, then hours:minutes:seconds in the default time zone; text
     * after the seconds is ignored, and a string that doesn't match makes parse throw
     * ParseException.
     */
    private fun mapDate(dateString: String) : Date {
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
        return format.parse(dateString)
    }

    /**
     * id comes from idGloboVideos, and a null id or serviceID becomes 0.
     */
    private fun mapProduct(product: ProductModel) : Product {
        return Product(
            ceid = product.ceid.orEmpty(),
            name = product.name.orEmpty(),
            id = product.idGloboVideos ?: 0,
            serviceID = product.serviceID ?: 0
        )
    }

}
