/*
 * Gson target for one subcategory page: content holds the DSubCategory entries, missing keys keep
 * their defaults, and next stays raw text that the repository only checks for null.
 */
package br.com.alsavel.android.philos.tv.data.category.subcategory.api

import com.google.gson.annotations.SerializedName

data class SubCategoryResponse(

        @SerializedName("content")
        var subCategoryList: List<DSubCategory> = emptyList(),

        @SerializedName("name")
        var name: String = "",

        @SerializedName("id_cms")
        var idCms: Int = 0,

        @SerializedName("img")
        var imgUrl: String = "",

        @SerializedName("next")
        var hasNext: String? = null
)
