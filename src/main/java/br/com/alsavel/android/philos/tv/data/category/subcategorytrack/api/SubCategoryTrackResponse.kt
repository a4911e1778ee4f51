/*
 * Gson model of one page: its tracks come from "content", and a non-null "next" tells the
 * repository that more pages exist.
 */
package br.com.alsavel.android.philos.tv.data.category.subcategorytrack.api

import com.google.gson.annotations.SerializedName

data class SubCategoryTrackResponse(

    @SerializedName("content")
    var subCategoryTrackList: List<DSubCategoryTrack> = emptyList(),

    @SerializedName("id_cms")
    var idCms: Int = 0,

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("next")
    var next: String? = null
)
