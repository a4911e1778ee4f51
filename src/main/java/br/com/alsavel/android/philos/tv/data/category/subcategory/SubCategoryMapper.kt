/*
 * Converts a network subcategory record into the domain SubCategory, turning a missing name or
 * image into an empty string; the constructor takes the text fields before the id and blocked
 * flag.
 */
package br.com.alsavel.android.philos.tv.data.category.subcategory

import br.com.alsavel.android.philos.domain.base.mapper.BaseMapper
import br.com.alsavel.android.philos.domain.category.subcategory.SubCategory
import br.com.alsavel.android.philos.tv.data.category.subcategory.api.DSubCategory

class SubCategoryMapper : BaseMapper<DSubCategory, SubCategory>() {

    override fun transform(entity: DSubCategory): SubCategory {
        return SubCategory(entity.name ?: "",
                entity.img ?: "",
                entity.idCms,
                entity.isBlocked)
    }
}
