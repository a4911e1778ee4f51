/*
 * Retrofit call that POSTs a JSON object built by the caller to login and reads the answer as
 * LoginResponseModel.
 */
package tv.com.selvoro.sessioncontroller.tools.requests.login

import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import tv.com.selvoro.sessioncontroller.domain.LoginResponseModel

interface LoginApiService {
    @POST("login")
    fun login(@Body payload: JsonObject): Call<LoginResponseModel>
}
