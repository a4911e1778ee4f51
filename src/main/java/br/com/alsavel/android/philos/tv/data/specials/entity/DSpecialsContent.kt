/*
 * One element of SpecialsContentResponse's content array; Gson maps the JSON keys onto these
 * fields, including temporada onto season, and missing numbers default to 0, isBlocked to false
 * and strings to null.
 */
package br.com.alsavel.android.philos.tv.data.specials.entity

import com.google.gson.annotations.SerializedName

data class DSpecialsContent(
    @SerializedName("name") var name: String? = null,
    @SerializedName("img") var img: String? = null,
    @SerializedName("episodio") var episodio: Int = 0,
    @SerializedName("id_cms") var idCms: Int = 0,
    @SerializedName("temporada") var season: Int = 0,
    @SerializedName("id_globovideo") var idGloboVideo: Int = 0,
    @SerializedName("is_blocked") var isBlocked: Boolean = false,
    @SerializedName("thumb_image") var thumbImage: String? = null
)
