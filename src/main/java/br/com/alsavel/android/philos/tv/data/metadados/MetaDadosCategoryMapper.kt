/*
 * Converts one parsed category (link and display name) into the domain MetadadosCategory, copying
 * both nullable fields unchanged; MetaDadosMapper uses it for pilares and categories.
 */
package br.com.alsavel.android.philos.tv.data.metadados

import br.com.alsavel.android.philos.domain.base.mapper.BaseMapper
import br.com.alsavel.android.philos.domain.metadados.MetadadosCategory
import br.com.alsavel.android.philos.tv.data.metadados.api.DMetadadosCategory

class MetaDadosCategoryMapper: BaseMapper<DMetadadosCategory, MetadadosCategory>() {

    override fun transform(entity: DMetadadosCategory): MetadadosCategory {
        return MetadadosCategory(urlCategory = entity.urlCategory, nameCategory = entity.nameCategory)
    }
}
