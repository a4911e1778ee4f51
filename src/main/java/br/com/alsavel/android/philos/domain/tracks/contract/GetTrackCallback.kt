/*
 * Receives one page of tracks with a hasNext flag, or the Throwable from a failed fetch.
 */
package br.com.alsavel.android.philos.domain.tracks.contract

import br.com.alsavel.android.philos.domain.tracks.entity.Track

interface GetTrackCallback {
    fun onSuccess(trackList: List<Track>, hasNext: Boolean)
    fun onFailure(throwable: Throwable)
}
