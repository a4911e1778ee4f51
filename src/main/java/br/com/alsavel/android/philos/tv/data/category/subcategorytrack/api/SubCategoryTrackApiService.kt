/*
 * Retrofit request for one page: the subcategory id fills the path segment and the page goes in
 * the query.
 */
package br.com.alsavel.android.philos.tv.data.category.subcategorytrack.api

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface SubCategoryTrackApiService {
    @GET("category/subcategory/{id_cms}")
    fun getSubCategoryTrack(
        @Path("id_cms") idCms: Int,
        @Query("page") page: Int
    ): Call<SubCategoryTrackResponse>
}
