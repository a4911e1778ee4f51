/*
 * Retrofit interface exposing the single nowandlater programme request.
 */
package br.com.alsavel.android.philos.tv.data.simulcast.api

import retrofit2.Call
import retrofit2.http.GET

interface SimulcastApiService {

    @GET("programacao/nowandlater")
    fun getSimulcast() : Call<SimulcastResponse>

}
