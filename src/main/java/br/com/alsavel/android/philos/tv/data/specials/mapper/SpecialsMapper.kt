/*
 * Maps a data-layer DSpecials into the domain Specials through BaseMapper's transform, passing the
 * id through and turning a null image or name into an empty string.
 */
package br.com.alsavel.android.philos.tv.data.specials.mapper

import br.com.alsavel.android.philos.domain.base.mapper.BaseMapper
import br.com.alsavel.android.philos.domain.specials.entity.Specials
import br.com.alsavel.android.philos.tv.data.specials.entity.DSpecials

class SpecialsMapper: BaseMapper<DSpecials, Specials>() {
    override fun transform(entity: DSpecials): Specials {
        return Specials(
                entity.id,
                entity.img ?: "",
                entity.name ?: ""
        )
    }
}
