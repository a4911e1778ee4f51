/*
 * Builds a SubscriptionService from a SalesSdkImplementation and its own GloboIdRepositoryImpl,
 * both bound to the given activity.
 */
package br.com.alsavel.android.philos.sales.factory

import android.app.Activity
import br.com.alsavel.android.philos.sales.GloboIdRepositoryImpl
import br.com.alsavel.android.philos.sales.domain.SubscriptionService
import br.com.alsavel.android.philos.sales.domain.data.SalesSdkImplementation

object SubscriptionServiceFactory {
    /**
     * Accepts any Activity and returns a newly built service on every call.
     */
    fun make(activity: Activity): SubscriptionService =
        SubscriptionService(
                SalesSdkImplementation(activity),
                GloboIdRepositoryImpl(activity)
        )
}
