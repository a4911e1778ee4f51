/*
 * Implements SalesSdk on top of GloboVendingSdk, bound to one Activity. The main product id comes
 * from the app manifest meta-data. Each vending SDK callback is translated into the matching
 * domain callback, so the domain layer never handles the vending SDK's listener types.
 */
package br.com.alsavel.android.philos.sales.domain.data

import android.app.Activity
import android.content.pm.PackageManager
import br.com.alsavel.android.philos.sales.domain.SalesSdk
import br.com.alsavel.android.philos.sales.domain.SubscriptionProductCallback
import br.com.alsavel.android.philos.sales.domain.SubscriptionTransactionCallback
import com.selvoro.globovendassdk.EmailTransactionCallback
import com.selvoro.globovendassdk.GloboVendingSdk
import com.selvoro.globovendassdk.Receipt
import com.selvoro.globovendassdk.RequestProductDataCallback
import com.selvoro.globovendassdk.data.service.billing.deprecated.SkuDetails
import com.selvoro.globovendassdk.domain.entity.VendingError

class SalesSdkImplementation(val activity: Activity) :
    SalesSdk {

    /**
     * Reads the meta-data key from this app's ApplicationInfo. The non-null String cast throws if
     * the key is absent or holds another type.
     */
    override fun getMainSubscriptionProductId() = activity
        .applicationContext
        .packageManager
        .getApplicationInfo(
            activity.packageName,
            PackageManager.GET_META_DATA
        ).metaData
        .get("com.selvoro.vending.MainProductId") as String

    override fun subscribe(
        productID: String,
        glbId: String,
        callback: SubscriptionTransactionCallback
    ) {
        GloboVendingSdk.buySubs(
            productID,
            glbId,
            activity,
            object : EmailTransactionCallback {
                override fun transactionEmailAlreadyExist(errorMessage: String?) {
                    callback.onTransactionFailedWithExistingEmail(errorMessage)
                }

                override fun transactionPurchased(receipt: Receipt?) {
                    callback.onTransactionFinished(receipt)
                }

                override fun transactionCancelled() {
                    callback.onTransactionCancelled()
                }

                // An existing subscriber is reported as finished with a null receipt, so a null
                // receipt does not by itself mean a new purchase.
                override fun userIsSubsciber() {
                    callback.onTransactionFinished(null)
                }

                override fun transactionFailed(error: VendingError?) {
                    callback.onTransactionFailed(error)
                }
            })
    }

    override fun getProduct(productID: String, callback: SubscriptionProductCallback) {
        GloboVendingSdk.requestProductData(productID, object : RequestProductDataCallback {
            override fun onRequestProductDataSuccess(product: SkuDetails?) {
                // A success with no SkuDetails is treated as a failure, since no Product can be
                // built without them.
                if (product != null) {
                    val domainProduct = ProductMapper.from(productID, product)
                    callback.onGetProductSuccess(domainProduct)
                } else {
                    callback.onGetProductError()
                }
            }

            // The message and responseCode are dropped, so callers only learn that the lookup
            // failed.
            override fun onError(message: String?, responseCode: Int) {
                callback.onGetProductError()
            }
        })
    }
}
