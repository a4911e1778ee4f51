/*
 * Sends the HTTP request that asks the server to deliver an authentication token by push for an
 * app and device. requestToken checks its inputs, fires a separate health-check GET, then enqueues
 * the token GET on OkHttp's dispatcher. Success produces no callback, because the token arrives
 * later through the push listener; only failures reach the Callback. The target host comes from
 * the selected environment, which starts as PROD.
 */
package com.selvoro.globoid.pushauth;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@Instrumented
class PushAuthTokenAPI {
    private OkHttpClient client;
    private Environment environment = Environment.PROD;

    PushAuthTokenAPI () {
        // Each connect or read is limited to 5 seconds, and redirects are not followed, so a 3xx
        // reply counts as a failure because only 202 is accepted.
        client = new OkHttpClient.Builder()
                .connectTimeout(5000, TimeUnit.MILLISECONDS)
                .readTimeout(5000, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .followRedirects(false)
                .build();
    }

    Environment getEnvironment() {
        return this.environment;
    }

    void setEnvironment(String env) {
        // The name goes through Environment.valueOf, so an unrecognised name throws before the
        // current environment changes.
        setEnvironment(Environment.valueOf(env));
    }

    void setEnvironment(Environment env) {
        this.environment = env;
    }

    void requestToken(@NonNull String appId, @NonNull String deviceToken, final Callback callback) throws IOException {
        // Empty inputs are reported through the callback without any network call.
        if(TextUtils.isEmpty(appId)) {
            callback.onFailure(new IllegalStateException("appId can't be empty"));
            return;
        }
        if(TextUtils.isEmpty(deviceToken)) {
            callback.onFailure(new IllegalStateException("deviceToken can't be empty"));
            return;
        }

        // Enqueued ahead of the token request; its outcome is ignored and cannot stop the token
        // request.
        certWorkAround();

        URL url;
        try {
            url = environment.getURL("/request-token/by/gcm/for/", appId);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return;
        }

        Request.Builder builder = new Request.Builder()
            .url(url)
            .addHeader("Cache-Control", "no-cache")
            .addHeader("X-DEVICE-TOKEN", deviceToken)
            .get();
        Request request = OkHttp3Instrumentation.build(builder);

        Call call;
        if (!(client instanceof OkHttpClient)) {
            call = client.newCall(request);
        } else {
            call = OkHttp3Instrumentation.newCall(client, request);
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is unused, so the response is closed at once; any status other than 202
                // Accepted is a failure, while 202 ends the exchange silently.
                response.close();
                if(response.code() != 202)
                    callback.onFailure(new Exception("Token request failure"));
            }
        });
    }

    private void certWorkAround() {
        Request.Builder builder = new Request.Builder()
                .url("https://login.example/healthcheck")
                .addHeader("Cache-Control", "no-cache")
                .get();
        Request request = OkHttp3Instrumentation.build(builder);
        Call call;
        if (!(client instanceof OkHttpClient)) {
            call = client.newCall(request);
        } else {
            call = OkHttp3Instrumentation.newCall(client, request);
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) { }
            @Override
            public void onResponse(Call call, Response response) throws IOException { response.close(); }
        });
    }

    interface Callback {
        void onFailure(Exception e);
    }
}
