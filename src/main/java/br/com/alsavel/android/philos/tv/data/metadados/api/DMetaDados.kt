/*
 * Holds the metadata JSON as Gson parses it; each @SerializedName names the JSON key a property
 * reads, and MetaDadosMapper turns the result into domain Metadados.
 */
package br.com.alsavel.android.philos.tv.data.metadados.api

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor Gson
 * can use, leaving defaults for keys the JSON omits. The key url fills thumbUrl and duration fills
 * durationInMin.
 */
data class DMetaDados(
        @SerializedName("id_cms")
        var idCms: Int = 0,

        @SerializedName("id_globo_videos")
        var idGloboVideos: Int = 0,

        @SerializedName("description")
        var description: String? = null,

        @SerializedName("classind")
        var classInd: String? = null,

        @SerializedName("year")
        var year: Int = 0,

        @SerializedName("duration")
        var durationInMin: Int = 0,

        @SerializedName("pilares")
        var pilares: List<DMetadadosCategory>? = emptyList(),

        @SerializedName("categories")
        var categories: List<DMetadadosCategory>? = emptyList(),

        @SerializedName("title")
        var title: String? = null,

        @SerializedName("url")
        var thumbUrl: String? = null,

        @SerializedName("country")
        var country: String? = null,

        @SerializedName("program")
        var program: String? = null,

        @SerializedName("watchlater_status")
        var watchLater: Boolean = false,

        @SerializedName("end_date")
        var expirationDate: String? = null,

        @SerializedName("classind_description")
        var contentDescription: List<String> = emptyList()
)
