/*
 * Sends a login request with email, password and service id to a login endpoint and passes the
 * parsed body, any failure and the HTTP status to one callback. The payload is built as a nested
 * Gson JsonObject. The URL is resolved from the environment resource when the client is
 * constructed. The Gson converter handles both the request payload and the LoginResponseModel
 * response.
 */
package tv.com.selvoro.sessioncontroller.tools.requests.login

import com.google.gson.JsonObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import tv.com.selvoro.sessioncontroller.R
import tv.com.selvoro.sessioncontroller.domain.LoginResponseModel
import tv.com.selvoro.sessioncontroller.tools.utils.string

/**
 * Client to perform login requests
 */
class LoginApiClient {

    companion object {
        /**
         * The default is the reverse of the other clients: only the exact value "PROD" picks the
         * production URL, and every other value, including an unknown or misspelt one, goes to QA.
         */
        fun getUrl(): String = when (string(R.string.enviroment)) {
            "PROD" -> string(R.string.url_login)
            else -> string(R.string.url_login_qa)
        }
    }

    // api
    private val url: String = getUrl()

    private val service: LoginApiService = Retrofit.Builder()
        .baseUrl(url)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(LoginApiService::class.java)

    // public
    fun login(
        email: String,
        password: String,
        serviceId: Int,
        callback: (LoginResponseModel?, Throwable?, Int?) -> Unit
    ) {
        val payload = loginPayload(email, password, serviceId)
        // On a network failure the callback gets (null, t, null). On any HTTP response it gets
        // (body, null, code), and Retrofit gives a null body for non-2xx statuses, so callers must
        // check the code to tell a rejected login from an empty success.
        service.login(payload).enqueue(object : Callback<LoginResponseModel> {
            override fun onFailure(call: Call<LoginResponseModel>?, t: Throwable?) {
                callback(null, t, null)
            }

            override fun onResponse(call: Call<LoginResponseModel>?, response: Response<LoginResponseModel>?) {
                callback(response?.body(), null, response?.code())
            }
        })
    }

    // private
    private fun loginPayload(email: String, password: String, serviceId: Int): JsonObject {
        // The request body has the shape {"payload": {"email": "...", "password": "...",
        // "serviceId": 7}}, and serviceId is written as a JSON number, not a string.
        val payloadJsonObj = JsonObject()

        payloadJsonObj.addProperty("email", email)
        payloadJsonObj.addProperty("password", password)
        payloadJsonObj.addProperty("serviceId", serviceId)

        val jsonObj = JsonObject()
        jsonObj.add("payload", payloadJsonObj)

        return jsonObj
    }
}
