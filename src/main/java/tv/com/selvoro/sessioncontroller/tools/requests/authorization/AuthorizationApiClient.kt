/*
 * Checks whether a user is authorized for a service by calling an authorization endpoint, and
 * reduces the whole outcome to one Boolean passed to a callback. The base URL is chosen once per
 * instance from the environment resource. A Retrofit service is then built on that URL.
 */
package tv.com.selvoro.sessioncontroller.tools.requests.authorization

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

import tv.com.selvoro.sessioncontroller.R
import tv.com.selvoro.sessioncontroller.tools.utils.ResourceLoader

class AuthorizationApiClient {

    companion object {
        /**
         * Only the exact value "QA" selects the QA URL; any other environment value, including an
         * unknown one, falls back to the default URL.
         */
        private fun getUrl(): String = when (ResourceLoader.string(R.string.enviroment)) {
            "QA" -> ResourceLoader.string(R.string.url_authorization_qa)
            else -> ResourceLoader.string(R.string.url_authorization)
        }
    }

    // api
    private val url = getUrl()
    private val service: AuthorizationApiService = Retrofit.Builder()
            .baseUrl(url)
            .build()
            .create(AuthorizationApiService::class.java)

    fun getAuthorization(serviceId: String, glbID: String, callback: (Boolean) -> Unit) {
        service.checkAuthorization(serviceId, glbID).enqueue(object : Callback<Void> {
            override fun onFailure(call: Call<Void>?, t: Throwable?) {
                callback(false)
            }

            // A missing response or any non-2xx status gives false, the same as a network failure,
            // so the caller cannot tell these cases apart.
            override fun onResponse(call: Call<Void>?, response: Response<Void>?) {
                callback(response?.isSuccessful ?: false)
            }
        })
    }
}
