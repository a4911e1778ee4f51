/*
 * Connects a KnowPhilos screen to SubscriptionService. The screen calls onViewReady to request the
 * price and onSubscribeClicked to start a purchase, and each call passes this controller as the
 * callback. The service answers through the callback methods here, and each one turns a result
 * into a call on the view.
 */
package br.com.alsavel.android.philos.sales.view

import br.com.alsavel.android.philos.sales.domain.GloboIdRepository
import br.com.alsavel.android.philos.sales.domain.SubscriptionPriceCallback
import br.com.alsavel.android.philos.sales.domain.SubscriptionService
import br.com.alsavel.android.philos.sales.domain.SubscriptionTransactionCallback
import br.com.alsavel.android.philos.ui.knowphilos.KnowPhilos
import br.com.alsavel.android.philos.ui.knowphilos.KnowPhilosView
import com.selvoro.globovendassdk.Receipt
import com.selvoro.globovendassdk.domain.entity.VendingError

class SubscriptionController(
        private val view: KnowPhilos,
        private val subscriptionService: SubscriptionService,
        private val globoID: GloboIdRepository
): SubscriptionPriceCallback, SubscriptionTransactionCallback {

    val presenter = SubscriptionPresenter()

    fun onViewReady() {
        subscriptionService.getPrice(this)
    }

    fun onSubscribeClicked() {
        subscriptionService.subscribe(this)
    }

    /**
     * For example, a price of " 9,90 " is shown as "9,90/mês".
     */
    override fun onGetPriceSuccess(price: String) {
        val formattedPrice = presenter.formatSubscriptionPrice(price)
        view.setSubscriptionPrice(formattedPrice)
    }

    override fun onGetPriceFail() {
        view.hidePrice()
    }

    override fun onTransactionFailedWithExistingEmail(email: String?){
        // A null email still produces a message, with the literal text null between the quotes.
        view.displayError("Erro", "O email \"${email ?: "null"}\" já possui uma assinatura associada.")
    }

    override fun onTransactionFinished(receipt: Receipt?) {
        view.displaySuccessOnSubscribing()
    }

    override fun onTransactionFailed(error: VendingError?) {
        // A null error gives the title "Erro: (null)" and the fallback message.
        view.displayError(
                "Erro: (${error?.code})",
                error?.message ?: "Não foi possível completar a operação"
        )
    }

    /**
     * A cancelled purchase leaves the screen unchanged.
     */
    override fun onTransactionCancelled() { }
}
