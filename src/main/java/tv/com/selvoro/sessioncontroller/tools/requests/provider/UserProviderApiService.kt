/*
 * Retrofit call for a user's provider accounts; the parameter named authToken fills the glbid path
 * segment, and the answer comes back as UserProviderResponseModel.
 */
package tv.com.selvoro.sessioncontroller.tools.requests.provider

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import tv.com.selvoro.sessioncontroller.domain.UserProviderResponseModel

interface UserProviderApiService {
    /** 404: the user has no provider account. */
    @GET("apis/user/{glbid}/")
    fun getUserProvider(@Path("glbid") authToken: String): Call<UserProviderResponseModel>
}
