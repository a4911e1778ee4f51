/*
 * Gson model for one item of a TrackResponse content list; SerializedName maps JSON keys to fields
 * whose Kotlin names can differ, so img fills thumbImg.
 */
package br.com.alsavel.android.philos.tv.data.tracks.entity

import com.google.gson.annotations.SerializedName

data class DTracks (

    @SerializedName(value = "name")
    var name: String? = null,

    @SerializedName(value = "img")
    var thumbImg: String? = null,

    @SerializedName(value = "id_globovideo")
    var idGloboVideo: Int = 0,

    @SerializedName(value = "card_image")
    var cardImage: String? = null,

    @SerializedName(value = "is_blocked")
    var isBlocked: Boolean = false,

    @SerializedName(value = "img_blur")
    var imgBlur: String? = null

)
