/*
 * Declares the track data source; results arrive only through callbacks.
 */
package br.com.alsavel.android.philos.domain.tracks

import br.com.alsavel.android.philos.domain.tracks.contract.GetTrackCallback
import br.com.alsavel.android.philos.domain.tracks.contract.GetTrackNameCallback

interface TracksRepository {

    /**
     * idCms accepts null here; page pairs with the hasNext flag in GetTrackCallback.
     */
    fun getTrack(callback: GetTrackCallback, idCms: Int?, page: Int)
    fun getTracksName(callback: GetTrackNameCallback)
}
