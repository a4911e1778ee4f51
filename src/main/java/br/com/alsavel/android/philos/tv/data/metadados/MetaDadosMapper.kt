/*
 * Turns the network metadata object into the domain Metadados, replacing null strings with empty
 * strings and null category lists with empty lists, so none of these mapped fields is null.
 */
package br.com.alsavel.android.philos.tv.data.metadados

import br.com.alsavel.android.philos.domain.base.mapper.BaseMapper
import br.com.alsavel.android.philos.domain.metadados.Metadados
import br.com.alsavel.android.philos.tv.data.metadados.api.DMetaDados

class MetaDadosMapper: BaseMapper<DMetaDados, Metadados>() {

    override fun transform(entity: DMetaDados): Metadados {
        return Metadados(
                idCms = 0,
                idGloboVideos = entity.idGloboVideos,
                description = entity.description ?: "",
                classInd = entity.classInd ?: "",
                year = entity.year,
                durationInMin = entity.durationInMin,
                category = entity.categories?.let{ MetaDadosCategoryMapper().transform(it) } ?: emptyList(),
                pilares = entity.pilares?.let{ MetaDadosCategoryMapper().transform(it) } ?: emptyList(),
                title = entity.title ?: "",
                thumbUrl = entity.thumbUrl ?: "",
                country = entity.country ?: "",
                program = entity.program ?: "",
                watchLater = entity.watchLater,
                expirationDate = entity.expirationDate ?: "",
                contentDescription = entity.contentDescription,
                categoryToString = entity.pilares?.let { if (it.isEmpty()) "" else it[0].nameCategory } ?: ""
        )
    }
}
