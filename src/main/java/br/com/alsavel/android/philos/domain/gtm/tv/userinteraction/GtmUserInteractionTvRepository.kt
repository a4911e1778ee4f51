package br.com.alsavel.android.philos.domain.gtm.tv.userinteraction

/**
 * Called from GtmUserInteractionTvInteractor.run() once per queued interaction event.
 */
interface GtmUserInteractionTvRepository {

    fun setUserInteraction(userInteractionEntity: GtmUserInteractionTvEntity)
}
