/*
 * Builds a SubscriptionController for a KnowPhilos screen, wiring in a SubscriptionService from
 * SubscriptionServiceFactory and a GloboIdRepositoryImpl, both made from the same activity.
 */
package br.com.alsavel.android.philos.sales.factory

import br.com.alsavel.android.philos.sales.GloboIdRepositoryImpl
import br.com.alsavel.android.philos.sales.view.SubscriptionController
import br.com.alsavel.android.philos.ui.knowphilos.KnowPhilos

/**
 * Each call to make builds fresh objects, and nothing is cached between calls.
 */
object SubscriptionControllerFactory {
    /**
     * JvmStatic lets Java call make statically.
     */
    @JvmStatic
    fun make(activity: KnowPhilos): SubscriptionController =
            SubscriptionController(
                    activity,
                    SubscriptionServiceFactory.make(activity),
                    GloboIdRepositoryImpl(activity)
            )
}
