/*
 * Gson target for one subcategory entry; absent JSON keys keep their defaults, so a record without
 * is_blocked counts as not blocked.
 */
package br.com.alsavel.android.philos.tv.data.category.subcategory.api

import com.google.gson.annotations.SerializedName

data class DSubCategory(

        @SerializedName("id_cms")
        var idCms: Int = 0,

        @SerializedName("name")
        var name: String? = null,

        @SerializedName("img")
        var img: String? = null,

        @SerializedName("is_blocked")
        var isBlocked: Boolean = false
)
