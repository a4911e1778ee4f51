/*
 * Converts a DTracks data record into a domain Track through the BaseMapper transform hook.
 */
package br.com.alsavel.android.philos.tv.data.tracks.mapper

import br.com.alsavel.android.philos.domain.base.mapper.BaseMapper
import br.com.alsavel.android.philos.domain.tracks.entity.Track
import br.com.alsavel.android.philos.tv.data.tracks.entity.DTracks

class DTracksMapper : BaseMapper<DTracks, Track>(){
    override fun transform(entity: DTracks): Track {
        return entity.run {
            // Null text fields become empty strings, idGloboVideo passes through unchanged, and
            // the last argument is the inverse of isBlocked.
            Track(
                name ?: "",
                thumbImg ?: "",
                cardImage ?: "",
                imgBlur ?: "",
                idGloboVideo,
                !isBlocked
            )
        }

    }

}
