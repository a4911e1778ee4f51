/*
 * Reports how a subscription purchase ended. SalesSdkImplementation also reports an existing
 * subscriber through onTransactionFinished with a null receipt.
 */
package br.com.alsavel.android.philos.sales.domain

import com.selvoro.globovendassdk.Receipt
import com.selvoro.globovendassdk.domain.entity.VendingError

interface SubscriptionTransactionCallback {
    fun onTransactionFinished(receipt: Receipt?)
    fun onTransactionFailed(error: VendingError?)
    fun onTransactionFailedWithExistingEmail(email: String?)
    fun onTransactionCancelled()
}
