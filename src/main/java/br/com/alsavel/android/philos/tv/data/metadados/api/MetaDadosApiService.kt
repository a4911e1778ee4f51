/*
 * Retrofit declaration of the GET tooltip/{id} request, with the integer id substituted into the
 * path.
 */
package br.com.alsavel.android.philos.tv.data.metadados.api

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface MetaDadosApiService {
    @GET("tooltip/{id}")
    fun getMetadados(@Path("id") id: Int): Call<DMetaDados>
}
