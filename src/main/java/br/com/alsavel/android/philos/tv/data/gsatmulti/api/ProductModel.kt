/*
 * Gson model for one entry of a provider's "channels" array; every field defaults to null when its
 * key is missing.
 */
package br.com.alsavel.android.philos.tv.data.gsatmulti.api

import com.google.gson.annotations.SerializedName

data class ProductModel(
    @SerializedName("ceid") val ceid: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("id_globo_videos") val idGloboVideos: Int? = null,
    @SerializedName("service_id") val serviceID: Int? = null
)
