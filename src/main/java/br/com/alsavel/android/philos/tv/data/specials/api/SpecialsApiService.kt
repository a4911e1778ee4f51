/*
 * Retrofit endpoints for the specials list and for one special's content, each returning a Call
 * that the caller must execute or enqueue.
 */
package br.com.alsavel.android.philos.tv.data.specials.api

import br.com.alsavel.android.philos.tv.data.specials.entity.DSpecials
import br.com.alsavel.android.philos.tv.data.specials.entity.SpecialsContentResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface SpecialsApiService {
    @GET("specials")
    fun getSpecials(): Call<List<DSpecials>>

    /**
     * idCms fills the {id_cms} path segment, so 42 requests specials/42.
     */
    @GET("specials/{id_cms}")
    fun getSpecialsContent(@Path("id_cms") idCms: Int): Call<SpecialsContentResponse>
}
