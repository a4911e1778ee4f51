/*
 * Retrofit definition of one paged GET on videos, parsed into a search response.
 */
package br.com.alsavel.android.philos.tv.data.globalsearch.api

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface GlobalSearchApiService {

    @GET("videos")
    fun getVideos(@Query("page") page: Int): Call<GlobalSearchResponse>

}
