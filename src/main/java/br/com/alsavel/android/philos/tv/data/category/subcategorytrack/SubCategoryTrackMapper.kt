/*
 * Converts one Gson-parsed subcategory track into the domain SubCategoryTrack, turning a missing
 * name, image or thumbnail into an empty string.
 */
package br.com.alsavel.android.philos.tv.data.category.subcategorytrack

import br.com.alsavel.android.philos.domain.base.mapper.BaseMapper
import br.com.alsavel.android.philos.domain.category.subcategorytrack.SubCategoryTrack
import br.com.alsavel.android.philos.tv.data.category.subcategorytrack.api.DSubCategoryTrack

class SubCategoryTrackMapper : BaseMapper<DSubCategoryTrack, SubCategoryTrack>() {
    override fun transform(entity: DSubCategoryTrack): SubCategoryTrack {
        // Arguments are positional, so their order must match the SubCategoryTrack constructor.
        return SubCategoryTrack(
            entity.name ?: "",
            entity.idCms,
            entity.idGloboVideo,
            entity.imgUrl ?: "",
            entity.isBlocked,
            entity.thumbImgUrl ?: ""
        )
    }
}
