/*
 * Coordinates price lookup and subscription purchase, acting as its own callback for SalesSdk and
 * GloboIdRepository. Each public method first stores the caller's callback and then starts the
 * request. The overrides forward results to that stored callback. A purchase without an identifier
 * triggers login, and the purchase resumes in authSuccess.
 */
package br.com.alsavel.android.philos.sales.domain

import br.com.alsavel.android.philos.sales.Product

class SubscriptionService(
    private val salesSdk: SalesSdk,
    private val globoIdSdk: GloboIdRepository
) : SubscriptionProductCallback, AuthenticationCallback {

    /**
     * Replaced on every getPrice call, so overlapping lookups all report to the callback that was
     * set last.
     */
    private lateinit var priceCallback: SubscriptionPriceCallback
    /**
     * Must be set by subscribe before any AuthenticationCallback override runs, or the lateinit
     * read throws.
     */
    private lateinit var transactionCallback: SubscriptionTransactionCallback

    fun getPrice(callback: SubscriptionPriceCallback) {
        this.priceCallback = callback
        val mainProductId = salesSdk.getMainSubscriptionProductId()
        salesSdk.getProduct(mainProductId, this)
    }

    fun subscribe(callback: SubscriptionTransactionCallback) {
        this.transactionCallback = callback

        val glbID = globoIdSdk.getGLBID()
        if (glbID != null) {
            salesSdk.subscribe(salesSdk.getMainSubscriptionProductId(), glbID, this.transactionCallback)
        } else {
            // Registers this service, so the login outcome arrives in authSuccess, authFailed or
            // authCanceled.
            globoIdSdk.register(this)
        }
    }

    override fun authSuccess(glbID: String) {
        // Uses the identifier delivered by login rather than reading it from the repository again.
        salesSdk.subscribe(salesSdk.getMainSubscriptionProductId(), glbID, this.transactionCallback)
    }

    override fun authFailed() {
        // A login failure has no VendingError, so null is passed.
        this.transactionCallback.onTransactionFailed(null)
    }

    override fun authCanceled() {
        this.transactionCallback.onTransactionCancelled()
    }

    override fun onGetProductError() {
        priceCallback.onGetPriceFail()
    }

    override fun onGetProductSuccess(product: Product) {
        priceCallback.onGetPriceSuccess(product.price)
    }
}
