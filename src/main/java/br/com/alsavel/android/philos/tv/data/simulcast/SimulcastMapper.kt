/*
 * Converts one deserialized programme entry into the domain Simulcast by replacing every null with
 * a fixed default. Missing text becomes an empty string, numbers become 0 and lists become empty.
 * The repository calls it once for the current entry and once for the next.
 */
package br.com.alsavel.android.philos.tv.data.simulcast

import br.com.alsavel.android.philos.domain.PhilosChannel
import br.com.alsavel.android.philos.domain.base.mapper.BaseMapper
import br.com.alsavel.android.philos.domain.simulcast.Simulcast
import br.com.alsavel.android.philos.tv.data.simulcast.api.DSimulcast

class SimulcastMapper : BaseMapper<DSimulcast, Simulcast>() {

    override fun transform(entity: DSimulcast): Simulcast {
        // A missing or non-positive id falls back to the default channel's id. For example, null,
        // 0 or -5 become PhilosChannel().channelID, while 42 stays 42.
        val idGloboVideos = entity.idGloboVideos.let {
            if (it == null || it <= 0) PhilosChannel().channelID else it
        }
        val durationMin = entity.durationMin?: 0
        val schedule = entity.schedule?: ""
        val titleEpisode = entity.titleEpisode?: ""
        val expiration = entity.expiration?: ""
        val thumbImage = entity.thumbImage?: ""
        val inicio_timestamp = entity.inicio?: 0L
        val fim_timestamp = entity.fim?: 0L
        val sinopse = entity.sinopse?: ""
        val card_image = entity.cardImage?: ""
        val tituloSerie = entity.tituloSerie?: ""
        // A missing flag counts as blocked, so an entry with no is_blocked key is treated the same
        // as a blocked one.
        val is_blocked = entity.isBlocked?: true
        val classind = entity.classInd?: ""
        val liveIdGloboVideos = entity.liveIdGloboVideos?: 0
        val contentDescription = entity.contentDescription?: listOf()

        // The arguments are positional, so their order must match the Simulcast constructor;
        // titleEpisode fills two of its slots.
        return Simulcast(
            idGloboVideos,
            durationMin,
            titleEpisode,
            expiration,
            schedule,
            thumbImage,
            inicio_timestamp,
            fim_timestamp,
            sinopse,
            card_image,
            tituloSerie,
            classind,
            is_blocked,
            titleEpisode,
            liveIdGloboVideos,
            contentDescription
        )
    }
}
