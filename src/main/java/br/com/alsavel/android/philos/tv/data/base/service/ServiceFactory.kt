/*
 * Builds Retrofit client stubs: createService hands a base URL to buildBaseRetrofit, which pairs
 * it with a freshly built OkHttp client and a Gson converter, then turns the given interface into
 * a callable implementation. Every call builds a new Retrofit and a new OkHttp client, so nothing
 * is cached or shared between calls.
 */
package br.com.alsavel.android.philos.tv.data.base.service

import android.support.annotation.VisibleForTesting
import br.com.alsavel.android.philos.data.BuildConfig
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ServiceFactory {

    /**
     * The interface's annotated methods become HTTP calls relative to baseURL, and Retrofit
     * rejects a base URL that does not end in a slash.
     */
    fun <T> createService(baseURL: String, clazz: Class<T>): T {
        return buildBaseRetrofit(baseURL).create(clazz)
    }

    @VisibleForTesting
    fun buildBaseRetrofit(baseURL: String): Retrofit =
            Retrofit.Builder()
                    .baseUrl(baseURL)
                    .client(buildOkHttp())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()

    /**
     * The network interceptor logs full request and response bodies in debug builds only, and
     * nothing in release; reads and connects each give up after 15 seconds.
     */
    private fun buildOkHttp(): OkHttpClient =
            OkHttpClient.Builder()
                    .addNetworkInterceptor(
                            HttpLoggingInterceptor().setLevel(if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY
                                    else HttpLoggingInterceptor.Level.NONE))
                    .readTimeout(15, TimeUnit.SECONDS)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .build()
}
