/*
 * Gson model of one page of results: the total count, this page's hits and a next link whose
 * presence the repository reads as more pages to follow.
 */
package br.com.alsavel.android.philos.tv.data.search.search.api

import com.google.gson.annotations.SerializedName

data class SearchResponse(

        @SerializedName("count")
        var count: Int = 0,

        @SerializedName("results")
        var searchList: List<DSearch> = listOf(),

        @SerializedName("next")
        var next: String? = null

)
