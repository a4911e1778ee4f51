/*
 * Holds one content item's metadata, with category and pilares both built from MetadadosCategory
 * entries.
 */
package br.com.alsavel.android.philos.domain.metadados

/**
 * Only categoryToString is val: it is passed in, not derived, so reassigning category leaves it
 * unchanged.
 */
data class Metadados(
    var idCms: Int,
    var idGloboVideos: Int,
    var description: String,
    var classInd: String,
    var year: Int,
    var durationInMin: Int,
    var category: List<MetadadosCategory>,
    var pilares: List<MetadadosCategory>,
    var title: String,
    var thumbUrl: String,
    var country: String,
    var program: String,
    var watchLater: Boolean,
    var expirationDate: String,
    var contentDescription: List<String>,
    val categoryToString: String
)
