/*
 * Gson model of one search hit. Fields absent from the JSON keep their defaults, so a hit without
 * is_blocked counts as blocked and a missing id reads as 0.
 */
package br.com.alsavel.android.philos.tv.data.search.search.api

import com.google.gson.annotations.SerializedName

data class DSearch(

        @SerializedName("img")
        var imgUrl: String? = null,

        @SerializedName("titulo")
        var title: String? = null,

        @SerializedName("id_globo_videos")
        var idGloboVideos: Int = 0,

        @SerializedName("is_blocked")
        var isBlocked: Boolean = true,

        @SerializedName("thumb_image")
        var thumbImageUrl: String? = null

)
