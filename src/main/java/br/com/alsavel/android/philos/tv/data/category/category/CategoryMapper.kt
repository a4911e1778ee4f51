/*
 * Converts a network category record into the domain Category, turning a missing name or image URL
 * into an empty string while the id and count pass through unchanged.
 */
package br.com.alsavel.android.philos.tv.data.category.category

import br.com.alsavel.android.philos.domain.base.mapper.BaseMapper
import br.com.alsavel.android.philos.domain.category.Category
import br.com.alsavel.android.philos.tv.data.category.category.api.DCategory

class CategoryMapper : BaseMapper<DCategory, Category>() {

    override fun transform(entity: DCategory): Category {
        return Category(entity.idCms,
                entity.name ?: "",
                entity.imgUrl ?: "",
                entity.count)
    }
}
