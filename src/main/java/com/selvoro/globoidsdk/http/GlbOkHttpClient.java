/*
 * Runs a request through OkHttp: the constructor builds one OkHttpClient with the given value as
 * both connect and read timeout and with redirects off, and call turns the stored request into an
 * OkHttp Request, executes it synchronously through the instrumentation wrapper, logs both sides
 * and converts the reply into a GlbHttpResponse.
 */
package com.selvoro.globoidsdk.http;

import android.text.TextUtils;

import com.selvoro.globoidsdk.util.Logger;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

@Instrumented
public class GlbOkHttpClient extends GlbHttpClient {

    private OkHttpClient okHttpClient;

    public GlbOkHttpClient(int timeoutInMillis) {
        // With redirects off, a 3xx reply is returned as it is, its Location left in the header
        // map.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(timeoutInMillis, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutInMillis, TimeUnit.MILLISECONDS)
                .followRedirects(false)
                .build();

    }

    @Override
    public GlbHttpResponse call() throws IOException {
        final Request request = buildRequest();
        Logger.logRequest(this.getClass(), request);
        Call call = (okHttpClient instanceof OkHttpClient) ? OkHttp3Instrumentation.newCall(okHttpClient, request) : okHttpClient.newCall(request);
        // Blocks the calling thread until a reply arrives or a timeout throws.
        Response response = call.execute();

        Logger.logResponse(GlbOkHttpClient.this.getClass(), response);
        return getResponse(response);
    }

    private GlbHttpResponse getResponse(Response response) throws IOException {
        int statusCode = response.code();
        String statusMessage = response.message();

        final HashMap<String, String> headerMap = new HashMap<>();
        for (String key : response.headers().names()) {
            // Repeated header names are joined with ;, e.g. two Set-Cookie values a=1 and b=2
            // become a=1;b=2.
            headerMap.put(key, TextUtils.join(";", response.headers(key)));
        }

        int contentLength = 0;
        String contentType = "";
        InputStream inputStream = null;

        ResponseBody body = response.body();
        if (body != null) {
            // The body stream is not read or closed here; it is handed to the response as is.
            inputStream = body.byteStream();
            // OkHttp reports an unknown length as -1, which is passed on unchanged.
            contentLength = (int) body.contentLength();
            MediaType type = body.contentType();
            if (type != null) {
                contentType = type.toString();
            }
        }

        return new GlbHttpResponse.Builder()
                .setStatusCode(statusCode)
                .setTotalSize(contentLength)
                .setHeaders(headerMap)
                .setContent(inputStream)
                .setContentType(contentType)
                .setReasonPhrase(statusMessage)
                .build();
    }

    private Request buildRequest() {
        Request.Builder requestBuilder = new Request.Builder();
        // Plain concatenation, so the path must start with the separator the base URL lacks.
        requestBuilder.url(getBaseURL() + getRequest().getPath());

        Headers.Builder headers = new Headers.Builder();
        for (Map.Entry<String, String> header : getRequest().getHeaders().entrySet()) {
            // String.valueOf turns a null value into the text null, since OkHttp rejects null
            // header values.
            headers.add(header.getKey(), String.valueOf(header.getValue()));
        }
        // add appends, so a caller's own Cache-Control header is sent alongside this one.
        headers.add("Cache-Control", "no-cache");

        final GlbHttpMethod method = getRequest().getMethod();
        // A null method leaves the Request.Builder default, which is GET.
        if (method != null) {
            if (method == GlbHttpMethod.HEAD) {
                requestBuilder.head();
            } else if (method == GlbHttpMethod.DELETE) {
                requestBuilder.delete();
            } else if (method == GlbHttpMethod.POST || method == GlbHttpMethod.PUT) {
                RequestBody requestBody = null;
                GlbHttpBody body = getRequest().getBody();
                // Without a content type the body stays null, and OkHttp refuses a POST or PUT
                // with no body.
                if (body != null && body.getContentType() != null) {
                    headers.add("Content-Type", body.getContentType());
                    requestBody = RequestBody.create(MediaType.parse(body.getContentType()), body.getContent());
                }
                requestBuilder.method(method.name(), requestBody);
            } else {
                requestBuilder.get();
            }
        }

        requestBuilder.headers(headers.build());
        return (requestBuilder instanceof Request.Builder) ? OkHttp3Instrumentation.build(requestBuilder) : requestBuilder.build();
    }
}
