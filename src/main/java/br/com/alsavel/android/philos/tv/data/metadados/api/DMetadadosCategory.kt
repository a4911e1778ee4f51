/*
 * One category entry from the JSON, read from the keys url and nome, both nullable.
 */
package br.com.alsavel.android.philos.tv.data.metadados.api

import com.google.gson.annotations.SerializedName

data class DMetadadosCategory (
        @SerializedName("url")
        var urlCategory: String? = null,
        @SerializedName("nome")
        var nameCategory: String? = null
)
