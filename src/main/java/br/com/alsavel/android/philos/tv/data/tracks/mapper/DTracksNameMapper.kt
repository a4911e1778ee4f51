/*
 * Converts a DTracksName data record into a domain TrackName by passing idCms and trackName
 * through unchanged.
 */
package br.com.alsavel.android.philos.tv.data.tracks.mapper

import br.com.alsavel.android.philos.domain.base.mapper.BaseMapper
import br.com.alsavel.android.philos.domain.tracks.entity.TrackName
import br.com.alsavel.android.philos.tv.data.tracks.entity.DTracksName

class DTracksNameMapper : BaseMapper<DTracksName, TrackName>() {
    override fun transform(entity: DTracksName): TrackName {
        return entity.run {
            // Unlike the track mapper, no null defaults are applied here.
            TrackName(
                idCms,
                trackName
            )
        }

    }

}
