/*
 * Retrofit declaration of the one provider lookup: the glbid argument fills the {GLBID} path
 * segment, and the body parses as GetProviderResponseModel.
 */
package br.com.alsavel.android.philos.tv.data.gsatmulti.api

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface GsatMultiRetrofitService {
    companion object {
        const val BASE_URL = "https://api.example/"
        private const val GLBID_KEY = "GLBID"
    }

    @GET("apis/user/{$GLBID_KEY}/")
    fun getProviders(
        @Path(GLBID_KEY) glbid: String
    ): Call<GetProviderResponseModel>
}
