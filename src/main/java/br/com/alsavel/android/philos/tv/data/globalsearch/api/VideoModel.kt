/*
 * Gson model of one video in a search page. Every field is nullable, so absent JSON keys become
 * null, and VideoEntityMapper fills in the defaults. Categories are parsed straight into the
 * domain's CategoryEntity.
 */
package br.com.alsavel.android.philos.tv.data.globalsearch.api

import br.com.alsavel.android.philos.domain.globalsearch.searchcontent.CategoryEntity
import com.google.gson.annotations.SerializedName

class VideoModel(
    @SerializedName("media_description") val mediaDescription: String? = null,
    @SerializedName("id_globo") val idGloboVideo: Int? = null,
    @SerializedName("card_image") val cardImage: String? = null,
    @SerializedName("media_title") val mediaTitle: String? = null,
    @SerializedName("thumb_image") val thumbImage: String? = null,
    @SerializedName("categories") val categories: List<CategoryEntity>? = null,
    @SerializedName("is_blocked") val isBlocked: Boolean? = null
)
