/*
 * Track-name result, which GetTrackNameInteractor both implements and forwards to its caller.
 */
package br.com.alsavel.android.philos.domain.tracks.contract

import br.com.alsavel.android.philos.domain.tracks.entity.TrackName

interface GetTrackNameCallback {
    fun onSuccess(trackNameList: List<TrackName>)
    fun onFailure(throwable: Throwable)
}
