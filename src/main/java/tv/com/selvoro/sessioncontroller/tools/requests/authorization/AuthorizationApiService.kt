package tv.com.selvoro.sessioncontroller.tools.requests.authorization

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface AuthorizationApiService {
    /** Any 2xx status: the user may use the service. */
    @GET("authorization/{serviceId}")
    fun checkAuthorization(@Path("serviceId") serviceId: String, @Query("glbId") glbID: String): Call<Void>
}
