/*
 * Fetches a user's provider data from an endpoint chosen by environment and turns the outcome into
 * a (body, error) callback pair. Exactly one of the two arguments is non-null, except when the
 * response itself is null. HTTP failures are reported as a Throwable whose message is the status
 * code, so callers can branch on the text, as the session interactor does for "404".
 */
package tv.com.selvoro.sessioncontroller.tools.requests.provider

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import tv.com.selvoro.sessioncontroller.R
import tv.com.selvoro.sessioncontroller.domain.UserProviderResponseModel
import tv.com.selvoro.sessioncontroller.tools.utils.ResourceLoader

class UserProviderApiClient {

    companion object {
        /**
         * Only the exact value "QA" selects the QA provider URL; every other value uses the
         * default.
         */
        private fun getBaseURL(): String = when (ResourceLoader.string(R.string.enviroment)) {
            "QA" -> ResourceLoader.string(R.string.url_provider_qa)
            else -> ResourceLoader.string(R.string.url_provider)
        }
    }

    // api
    private val baseUrl = getBaseURL()
    private val service: UserProviderApiService = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(UserProviderApiService::class.java)

    // public
    fun getUserProvider(authToken: String, callback: (UserProviderResponseModel?, Throwable?) -> Unit) {
        service
                .getUserProvider(authToken)
                .enqueue(object : Callback<UserProviderResponseModel> {
                    override fun onFailure(call: Call<UserProviderResponseModel>?, t: Throwable?) {
                        callback(null, t)
                    }

                    override fun onResponse(
                        call: Call<UserProviderResponseModel>?,
                        response: Response<UserProviderResponseModel>?
                    ) {
                        val body = response?.body()
                        // Success needs both a 2xx status and a non-null body. A 200 with an empty
                        // body therefore comes back as Throwable("200"). A 404 becomes
                        // Throwable("404"), and a null response gives a Throwable with a null
                        // message.
                        if (response?.isSuccessful == true && body != null) {
                            callback(body, null)
                        } else {
                            // the HTTP status code is passed on as the error message
                            callback(null, Throwable(response?.code()?.toString()))
                        }
                    }
                })
    }
}
