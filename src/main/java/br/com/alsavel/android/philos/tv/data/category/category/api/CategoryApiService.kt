/*
 * Declares one GET on the relative path "category" that decodes to a list of DCategory.
 */
package br.com.alsavel.android.philos.tv.data.category.category.api

import retrofit2.Call
import retrofit2.http.GET

interface CategoryApiService {

    @GET(value = "category")
    fun getCategory(): Call<List<DCategory>>
}
