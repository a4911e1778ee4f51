/*
 * Abstract HTTP client whose Builder gathers a base URL, a request and a timeout that defaults to
 * 3000 ms. createClient picks the OkHttp-backed subclass when the class named in OKHTTPCLIENT_PATH
 * can be loaded and the HttpURLConnection one otherwise, then fills the shared fields. run
 * performs the subclass's call and then lets a process-wide interceptor, if one is set, replace
 * the response.
 */
package com.selvoro.globoidsdk.http;

import android.support.annotation.NonNull;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * The GLB HTTP Client.
 *
 */
public abstract class GlbHttpClient {
    private static final String OKHTTPCLIENT_PATH = "com.squareup.okhttp.OkHttpClient";
    private int timeoutInMillis;
    private GlbHttpRequest request;
    private String baseURL;

    /**
     * Static, so one interceptor applies to every client in the process; null turns interception
     * off.
     */
    private static GlbHttpInterceptor requestInterceptor;

    /**
     * Only the base URL is checked here; the request is stored as given.
     */
    private static GlbHttpClient createClient(String baseURL, GlbHttpRequest request, int timeoutInMillis) {
        if (baseURL == null)
            throw new IllegalArgumentException("baseURL cannot be null");

        GlbHttpClient glbHttpClient;

        if (hasOkHttpOnClasspath()) {
            glbHttpClient = new GlbOkHttpClient(timeoutInMillis);
        } else {
            glbHttpClient = new GlbUrlConnectionHttpClient(timeoutInMillis);
        }

        // These fields are set after the subclass constructor returns, so getRequest and
        // getBaseURL are usable in call but still null inside a constructor.
        glbHttpClient.timeoutInMillis = timeoutInMillis;
        glbHttpClient.request = request;
        glbHttpClient.baseURL = baseURL;

        return glbHttpClient;
    }

    private static boolean hasOkHttpOnClasspath() {
        try {
            Class.forName(OKHTTPCLIENT_PATH);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static void setRequestInterceptor(GlbHttpInterceptor interceptor) {
        requestInterceptor = interceptor;
    }

    public GlbHttpRequest getRequest() {
        return request;
    }

    /**
     * If the interceptor returns a Future, run waits for it at most the timeout; an interrupt
     * keeps the original response, while a timeout or a failed Future throws out of run. A null
     * Future also keeps the original response.
     */
    public final GlbHttpResponse run() throws Exception {
        GlbHttpResponse glbHttpResponse = call();
        GlbHttpInterceptor interceptor = GlbHttpClient.requestInterceptor;
        if (interceptor != null) {
            Future<GlbHttpResponse> delay = interceptor.call(baseURL, request, glbHttpResponse);
            if (delay != null) {
                try {
                    glbHttpResponse = delay.get(timeoutInMillis, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return glbHttpResponse;
    }

    String getBaseURL() {
        return baseURL;
    }

    protected abstract GlbHttpResponse call() throws Exception;

    public static class Builder {
        private GlbHttpRequest mRequest;
        private int timeoutInMillis = 3000;
        private String baseURL;

        public Builder setRequest(@NonNull GlbHttpRequest request) {
            mRequest = request;
            return this;
        }

        public Builder setBaseURL(String baseURL) {
            this.baseURL = baseURL;
            return this;
        }

        public Builder setTimeoutInMillis(int timeoutInMillis) {
            this.timeoutInMillis = timeoutInMillis;
            return this;
        }

        public GlbHttpClient build() {
            return GlbHttpClient.createClient(this.baseURL, this.mRequest, this.timeoutInMillis);
        }
    }
}
