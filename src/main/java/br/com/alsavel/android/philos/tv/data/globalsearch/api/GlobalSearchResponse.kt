/*
 * Gson model of one search page: a count, the videos on it, and a next value whose presence means
 * more pages follow.
 */
package br.com.alsavel.android.philos.tv.data.globalsearch.api

import com.google.gson.annotations.SerializedName

class GlobalSearchResponse(
    @SerializedName("count") val count: Int = 0,
    @SerializedName("content") val content: List<VideoModel> = emptyList(),
    @SerializedName("next") val next: String? = null
)
