package br.com.alsavel.android.philos.tv.data.gsatmulti.api

import com.google.gson.annotations.SerializedName

/**
 * Gson fills fields reflectively and skips Kotlin null checks, so products is nullable: a missing
 * "channels" key leaves it null.
 */
data class ProviderModel(
    @SerializedName("ueid") val ueid: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("slug") val slug: String? = null,
    @SerializedName("image") val imageURL: String? = null,
    @SerializedName("association_date") val associationDate: String? = null,
    @SerializedName("is_owner") val isOwner: Boolean? = null,
    @SerializedName("channels") val products: List<ProductModel>? = null
)
