/*
 * Builds a fresh VodConsumptionViewModel by copying Metadados fields one by one. The category
 * comes from categoryToString, and the content descriptors are merged into a single string.
 */
package br.com.alsavel.android.philos.ui.consumption.vod

import br.com.alsavel.android.philos.domain.metadados.Metadados
import br.com.alsavel.android.philos.utils.Capitalizer

object VodConsumptionViewModelMapper {

    const val RATING_DESCRIPTOR_SEPARATOR = ", "

    fun from(mMetadados: Metadados): VodConsumptionViewModel {
        return VodConsumptionViewModel().apply {
            description = mMetadados.description
            classInd = mMetadados.classInd
            idGloboVideos = mMetadados.idGloboVideos
            country = mMetadados.country
            thumbUrl = mMetadados.thumbUrl
            title = mMetadados.title
            category = mMetadados.categoryToString
            year = mMetadados.year
            durationInMin = mMetadados.durationInMin
            program = mMetadados.program
            // Each descriptor has its words capitalized, and the results are joined with a comma
            // and a space, so descriptors X and Y become "X, Y"; an empty list gives an empty
            // string.
            contentDescription = mMetadados.contentDescription.joinToString(RATING_DESCRIPTOR_SEPARATOR) {
                Capitalizer.capitalizeWords(it)
            }
        }
    }
}
