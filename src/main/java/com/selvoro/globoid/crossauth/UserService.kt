/*
 * Fetches a user's profile and logs the user out, both asynchronously through one OkHttp client.
 * getUser checks a cache of raw JSON keyed by glbId first. On a hit, it parses and reports on the
 * calling thread. On a miss, it requests the profile, caches a 200 body and parses it on OkHttp's
 * callback thread. parseUser builds a GloboUser once isValidUser accepts the JSON, and logoutUser
 * evicts the cached entry before sending its DELETE.
 */
package com.selvoro.globoid.crossauth

import com.newrelic.agent.android.instrumentation.Instrumented
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.CookieJar
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

@Instrumented
class UserService(environment: Environment = Environment.PROD) {
    /**
     * Mutable, and each request reads its URL from here, so a change applies to later calls.
     */
    var environment: Environment = environment
    private val fiveMinutesInMilliseconds = 300_000L
    /**
     * No cookies and no redirects, so a 3xx reply reaches onResponse as-is and ends in
     * UnexpectedResponseException.
     */
    private val client: OkHttpClient
            = OkHttpClient.Builder()
            .connectTimeout(5000, TimeUnit.MILLISECONDS)
            .readTimeout(5000, TimeUnit.MILLISECONDS)
            .retryOnConnectionFailure(true)
            .cookieJar(CookieJar.NO_COOKIES)
            .followRedirects(false)
            .build()
    /**
     * Holds raw response text keyed by glbId, created with the 300000 ms value above.
     */
    private val cache: Cache = Cache(fiveMinutesInMilliseconds)

    fun getUser(
        glbId: String,
        callback: (GloboUser?, Exception?) -> Unit = { _, _ -> },
    ) {
        val cachedUser = cache.get(glbId)

        if (cachedUser != null) {
            parseUser(cachedUser, callback = callback)
            return
        }

        val okHttpRequest = Request.Builder()
            .url(environment.userDataRequest)
            .addHeader("glbId", glbId)
            .build()

        client.newCall(okHttpRequest).enqueue(object: Callback {
            override fun onFailure(call: Call?, e: IOException?) {
                callback(null, e)
            }

            override fun onResponse(call: Call?, response: Response) {
                when (response.code()) {
                    200 -> try {
                        val jsonData = response.body()?.string() ?: return
                        // The body is cached before parsing, so JSON that fails validation is
                        // still stored and parsed again on the next hit.
                        cache.set(glbId, jsonData)
                        parseUser(jsonData, callback = callback)
                    } catch (error: Exception) {
                        callback(null, error)
                    }
                    // A 404 maps to UserNotFoundException; any other code, such as 500 or 302,
                    // maps to UnexpectedResponseException.
                    404 -> callback(null, UserNotFoundException())
                    else -> callback(null, UnexpectedResponseException())
                }
                response.close()

            }
        })
    }

    fun logoutUser(glbId: String, callback: (Boolean) -> Unit = {}) {

        val okHttpRequest = Request.Builder()
            .url(environment.logoutUser)
            .addHeader("glbId", glbId)
            .delete()
            .build()

        // Eviction happens before the request is sent, so the entry is gone even if logout fails.
        cache.delete(glbId)

        client.newCall(okHttpRequest).enqueue(object: Callback {
            override fun onFailure(call: Call?, e: IOException?) {
                callback(false)
            }

            override fun onResponse(call: Call?, response: Response) {
                response.close()
                when (response.code()) {
                    // The callback gets true only for 200 or 201; network failures and all other
                    // codes give false.
                    200, 201 -> callback(true)
                    else -> callback(false)
                }
            }
        })
    }

    private fun parseUser(jsonData: String,
                          callback: (GloboUser?, Exception?) -> Unit) {
        try {
            val jsonObject = JSONObject(jsonData)
            if (!isValidUser(jsonObject)) {
                callback(null, UserNotFoundException())
                return
            }
            val name = jsonObject.getString("name")
            val email = jsonObject.getString("email")
            val globoId = jsonObject.getString("globoId")
            val glbId = jsonObject.getString("glbId")
            // Absent and JSON-null fields both become null; the JSON key is birthdate, stored as
            // birthday.
            val birthday = if (!jsonObject.has("birthdate") || jsonObject.isNull("birthdate")) null else jsonObject.getString("birthdate")
            val gender = if (!jsonObject.has("gender") || jsonObject.isNull("gender")) null else jsonObject.getString("gender")
            val photoURL = if (!jsonObject.has("photoURL") || jsonObject.isNull("photoURL")) null else jsonObject.getString("photoURL")

            callback(
                GloboUser(
                    name = name,
                    email = email,
                    globoId = globoId,
                    glbID = glbId,
                    birthday = birthday,
                    gender = gender,
                    photoURL = photoURL
                ),
                null
            )
        } catch (e: Exception) {
            // Malformed JSON or a missing required key throws JSONException, which is reported
            // here as callback(null, e).
            callback(null, e)
        }
    }

    private fun isValidUser(jsonObject: JSONObject): Boolean {
        // An empty object {} is rejected before any key is read.
        if (jsonObject.length() == 0) {
            return false
        }
        // getString throws for a missing key, and that exception reaches parseUser's catch rather
        // than producing false.
        val name = jsonObject.getString("name")
        val email = jsonObject.getString("email")
        val glbId = jsonObject.getString("glbId")
        return when {
            name.isNullOrBlank() || email.isNullOrBlank() || glbId.isNullOrBlank() -> {
                false
            }
            else -> {
                true
            }
        }
    }
}
