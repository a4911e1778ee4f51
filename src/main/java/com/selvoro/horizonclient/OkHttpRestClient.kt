/*
 * Sends HTTP requests through a shared OkHttp client and turns the replies into
 * RestClient.Response values. GET runs synchronously on the calling thread. POST is queued and
 * reports its outcome only through the callback, on OkHttp's callback thread. Both paths flatten
 * response headers into a map with one value per name.
 */
package com.selvoro.horizonclient

import android.util.Log
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.IOException
import java.net.URL

@Instrumented
class OkHttpRestClient(private val client: OkHttpClient) : RestClient {
    override fun get(url: URL): RestClient.Response {
        val request = OkHttp3Instrumentation.build(Request.Builder().url(url))
        // execute blocks until the reply arrives, and an IOException it raises propagates to the
        // caller.
        val response = OkHttp3Instrumentation.newCall(client, request).execute()
        return RestClient.Response(
            code = response?.code() ?: 0,
            body = response?.body()?.string() ?: "",
            headers = convertHeader(response.headers())
        )
    }

    override fun post(url: URL,
                      contentType: String,
                      body: String,
                      headers: Map<String, String>,
                      callback: (RestClient.Response) -> Unit) {
        val mediaType = MediaType.parse(contentType)
        val requestBuilder = Request.Builder().url(url).post(RequestBody.create(mediaType, body))
        headers.entries.map {
            requestBuilder.addHeader(it.key, it.value)
        }
        val request = OkHttp3Instrumentation.build(requestBuilder)
        OkHttp3Instrumentation.newCall(client, request).enqueue(object: Callback {

            override fun onFailure(call: Call, e: IOException?) {
                // A transport failure and a non-success status both report code -1 with a message
                // as the body, so callers cannot see the real status of a non-2xx reply.
                callback.invoke(RestClient.Response(-1, e?.message ?: "error"))
                Log.e(HorizonAPI::class.simpleName, e?.message)
            }

            override fun onResponse(call: Call?, resp: okhttp3.Response?) {
                if (resp != null && resp.isSuccessful) {
                    callback.invoke(RestClient.Response(
                            code = resp.code(),
                            body = resp.body()?.string() ?: "",
                            headers = convertHeader(resp.headers())
                    ))
                    Log.d(HorizonAPI::class.simpleName, "Successful: $resp")
                } else {
                    // Closing releases the connection held by the unread body. The success branch
                    // frees it by reading the body fully through string().
                    resp?.close()
                    callback.invoke(RestClient.Response(-1, resp?.message() ?: "no response"))
                    Log.d(HorizonAPI::class.simpleName, "Failure: $resp\nRequest: $body")
                }
            }
        })
    }

    /**
     * Repeated header values are joined with commas, so two values a and b become "a,b". Null
     * headers yield an empty map.
     */
    private fun convertHeader(headers: Headers?) =
        headers?.toMultimap()?.entries?.associate { entry ->
            entry.key to entry.value.joinToString(",")
        }?: HashMap<String, String>()

}
