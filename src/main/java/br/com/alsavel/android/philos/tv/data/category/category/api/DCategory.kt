/*
 * Gson target for one category, with each property bound to a JSON key; absent keys keep the
 * defaults of 0 or null.
 */
package br.com.alsavel.android.philos.tv.data.category.category.api

import com.google.gson.annotations.SerializedName

data class DCategory(

        @SerializedName("id_cms")
        var idCms: Int = 0,

        @SerializedName("name")
        var name: String? = null,

        @SerializedName("img")
        var imgUrl: String? = null,

        @SerializedName("count")
        var count: Int = 0
)
