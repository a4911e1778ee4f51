/*
 * Adds content-type, SDK, tracing and identity headers to every outgoing request and forces it
 * past any HTTP cache. Identity values are read from GloboVendingSdk's static getters on each
 * call, so a changed ID is picked up by the next request. Each request also gets a new random
 * tracing ID, and the rebuilt request goes through an instrumentation helper before it is passed
 * down the chain.
 */
package com.selvoro.globovendassdk.data.service.network;

import android.support.annotation.NonNull;

import com.selvoro.globovendassdk.GloboVendingSdk;
import com.selvoro.globovendassdk.domain.validator.StringValidator;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;

import java.io.IOException;
import java.util.UUID;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

@Instrumented
public class HttpHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        final Request original = chain.request();
        // A null or empty ID is sent as an empty header value rather than left out. Each getter is
        // called twice, once for the test and once for the value.
        final String glbId = StringValidator.isNullOrEmpty(GloboVendingSdk.getGlbId()) ? "" : GloboVendingSdk.getGlbId();
        final String globoId = StringValidator.isNullOrEmpty(GloboVendingSdk.getGloboId()) ? "" : GloboVendingSdk.getGloboId();
        // addHeader appends rather than replaces, so a header already on the original request ends
        // up with two values.
        Request.Builder requestBuilder = original.newBuilder()
                .addHeader("path", original.url().encodedPath())
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .addHeader("X-Sdk-Platform", "android")
                .addHeader("X-Sdk-Version", "5.0.17")
                .addHeader("X-Origin-Id", "mobile")
                .addHeader("X-Tracing-Id", UUID.randomUUID().toString())
                .addHeader("X-Device-Token", GloboVendingSdk.getInstanceId().toString())
                .addHeader("X-Glb-Id", glbId)
                .addHeader("X-Globo-Id", globoId)
                .cacheControl(CacheControl.FORCE_NETWORK);

        return chain.proceed(OkHttp3Instrumentation.build(requestBuilder));
    }
}
