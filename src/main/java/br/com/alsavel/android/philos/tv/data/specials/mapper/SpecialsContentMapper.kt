/*
 * Converts a data-layer specials content record into the domain SpecialsContent by overriding
 * BaseMapper's transform, replacing a null name, image or thumbnail with an empty string.
 */
package br.com.alsavel.android.philos.tv.data.specials.mapper

import br.com.alsavel.android.philos.domain.base.mapper.BaseMapper
import br.com.alsavel.android.philos.domain.specials.entity.SpecialsContent
import br.com.alsavel.android.philos.tv.data.specials.entity.DSpecialsContent

class SpecialsContentMapper : BaseMapper<DSpecialsContent, SpecialsContent>() {

    override fun transform(entity: DSpecialsContent): SpecialsContent {
        // Arguments are positional, so their order must match the SpecialsContent constructor;
        // episode, ids, season and blocked flag pass through unchanged.
        return SpecialsContent(
                entity.name ?: "",
                entity.img ?: "",
                entity.episodio,
                entity.idCms,
                entity.season,
                entity.idGloboVideo,
                entity.thumbImage ?: "",
                entity.isBlocked
        )
    }
}
