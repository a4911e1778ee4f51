package br.com.alsavel.android.philos.sales.factory

import android.app.Activity
import br.com.alsavel.android.philos.sales.GloboIdRepositoryImpl
import br.com.alsavel.android.philos.sales.view.SubscriptionController
import br.com.alsavel.android.philos.ui.knowphilos.KnowPhilos

object SubscriptionControllerFactory {
    /**
     * The KnowPhilos passed in must also be an Activity, or both casts throw. JvmStatic lets Java
     * call make statically.
     */
    @JvmStatic
    fun make(activity: KnowPhilos): SubscriptionController =
            SubscriptionController(
                    activity,
                    SubscriptionServiceFactory.make(activity as Activity),
                    GloboIdRepositoryImpl(activity as Activity)
            )
}
