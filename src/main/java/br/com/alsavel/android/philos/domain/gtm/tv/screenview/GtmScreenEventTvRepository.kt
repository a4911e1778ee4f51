/*
 * Receives each screen-view entity that the interactor builds in run().
 */
package br.com.alsavel.android.philos.domain.gtm.tv.screenview

interface GtmScreenEventTvRepository {

    fun sendScreenEvent(entity: GtmScreenEventTvEntity)
}
