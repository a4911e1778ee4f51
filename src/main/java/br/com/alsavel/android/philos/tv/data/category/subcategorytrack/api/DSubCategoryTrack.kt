/*
 * Gson model of one track in a subcategory page; a field missing from the JSON keeps its default,
 * so isBlocked starts as true.
 */
package br.com.alsavel.android.philos.tv.data.category.subcategorytrack.api

import com.google.gson.annotations.SerializedName

data class DSubCategoryTrack(

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("img")
    var imgUrl: String? = null,

    @SerializedName("id_cms")
    var idCms: Int = 0,

    @SerializedName("id_globovideo")
    var idGloboVideo: Int = 0,

    @SerializedName("is_blocked")
    var isBlocked: Boolean = true,

    @SerializedName("thumb")
    var thumbImgUrl: String? = null
)
