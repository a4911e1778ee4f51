/*
 * Retrofit interface for the search endpoint, which sends the term and page number as the q and
 * page query parameters.
 */
package br.com.alsavel.android.philos.tv.data.search.search.api

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface SearchApiService {

    @GET("search")
    fun getSearch(@Query("q") term: String, @Query("page") page: Int): Call<SearchResponse>

}
