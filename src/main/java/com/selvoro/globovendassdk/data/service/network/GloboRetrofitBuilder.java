/*
 * Builds a Retrofit instance for the given base URL with Jackson JSON conversion. Its OkHttp
 * client adds headers through HttpHeaderInterceptor, then logs through the logging interceptor,
 * and gives up on reads after 30 seconds. Each build call creates a fresh client and interceptors.
 */
package com.selvoro.globovendassdk.data.service.network;

import android.support.annotation.NonNull;

import com.selvoro.globovendassdk.BuildConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class GloboRetrofitBuilder {

    @NonNull
    static Retrofit build(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getClient())
                .addConverterFactory(JacksonConverterFactory.create())
                .build();
    }

    @NonNull
    private static HttpLoggingInterceptor loggingInterceptor() {
        final HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BODY logs full headers and bodies, including the identity headers set by
        // HttpHeaderInterceptor, so only a debug build logs; a release build logs nothing.
        interceptor.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        return interceptor;
    }


    @NonNull
    private static OkHttpClient getClient() {
        // Interceptors run in the order they are added, so the logger sees the request after the
        // headers are attached. Only the read timeout is set here; the other timeouts keep the
        // client's defaults.
        return new OkHttpClient.Builder()
                .addInterceptor(new HttpHeaderInterceptor())
                .addInterceptor(loggingInterceptor())
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }
}
