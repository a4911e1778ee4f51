/*
 * Turns a nullable network VideoModel into a VideoEntity by putting defaults in place of missing
 * fields.
 */
package br.com.alsavel.android.philos.tv.data.globalsearch.api

import br.com.alsavel.android.philos.domain.globalsearch.searchcontent.VideoEntity

class VideoEntityMapper {
    companion object {
        fun from(videoModel: VideoModel): VideoEntity {
            with(videoModel) {
                return VideoEntity(
                    idGloboVideo ?: 0,
                    cardImage ?: "",
                    thumbImage ?: "",
                    mediaTitle ?: "",
                    mediaDescription ?: "",
                    categories ?: emptyList(),
                    isBlocked ?: true)
            }
        }
    }
}
