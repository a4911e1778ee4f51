/*
 * Declares a GET on category/{id_cms}, putting the given id into the path and decoding a
 * SubCategoryResponse.
 */
package br.com.alsavel.android.philos.tv.data.category.subcategory.api

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface SubCategoryApiService {

    @GET("category/{id_cms}")
    fun getSubCategory(@Path("id_cms") idCms: Int): Call<SubCategoryResponse>
}
