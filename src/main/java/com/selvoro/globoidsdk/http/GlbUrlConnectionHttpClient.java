/*
 * Runs a request over HttpURLConnection, the choice when the class check in GlbHttpClient fails.
 * buildRequest opens and configures the connection with method, timeouts, no redirects, headers
 * and body length and type; call then writes the body, and getResponse connects, picks the normal
 * or error stream by status and reduces the headers to one value per name.
 */
package com.selvoro.globoidsdk.http;

import com.selvoro.globoidsdk.util.Logger;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * The GLB Http Client using URLConnection under the hoods.
 *
 */
@Instrumented
class GlbUrlConnectionHttpClient extends GlbHttpClient {
    private static final String CONTENT_TYPE_HEADER = "Content-Type";
    private static final String CONTENT_LENGTH_HEADER = "Content-Length";

    private final int requestTimeoutInMills;

    public GlbUrlConnectionHttpClient(int timeoutInMills) {
        requestTimeoutInMills = timeoutInMills;
    }

    @Override
    public GlbHttpResponse call() throws IOException {
        // A malformed URL: buildRequest prints the trace and throws its MalformedURLException.
        HttpURLConnection urlConnection = buildRequest();

        Logger.logRequest(getClass(), urlConnection);

        // The body is written only when its stream exists, meaning non-null content; a placeholder
        // POST body writes zero bytes. getOutputStream connects, so every header must be set
        // before this point.
        GlbHttpBody body = getRequest().getBody();
        if (body != null && body.getContentInputStream() != null) {
            OutputStream out = urlConnection.getOutputStream();
            body.writeTo(out);
            out.flush();

            // Closing ends the request body before the response is read.
            out.close();
        }

        GlbHttpResponse response = getResponse(urlConnection);

        // Logged after getResponse, so the log sees the completed exchange.
        Logger.logResponse(getClass(), urlConnection);

        return response;
    }

    /**
     * The timeout bounds both connecting and each read on this connection.
     */
    private HttpURLConnection buildRequest() throws IOException {
        if (getBaseURL() == null)
            throw new IllegalStateException("Host should not be null");

        HttpURLConnection urlConnection = null;

        try {
            URL url = new URL(getBaseURL() + getRequest().getPath());

            // The check ignores case, so HTTPS also takes this branch.
            if (url.getProtocol().toLowerCase().equals("https")) {
                HttpsURLConnection httpsURLConnection = (HttpsURLConnection) URLConnectionInstrumentation.openConnection(url.openConnection());

                // Delegates to the platform's default hostname check
                HostnameVerifier hostnameVerifier = new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // Looks up the default verifier on each check, so a default changed later
                        // still applies.
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                };

                httpsURLConnection.setHostnameVerifier(hostnameVerifier);
                urlConnection = httpsURLConnection;
            } else {
                urlConnection = (HttpURLConnection) URLConnectionInstrumentation.openConnection(url.openConnection());
            }

            // setRequestMethod throws a ProtocolException, an IOException, for a method name
            // HttpURLConnection does not accept.
            urlConnection.setRequestMethod(getRequest().getMethod().name());
            urlConnection.setConnectTimeout(requestTimeoutInMills);
            urlConnection.setReadTimeout(requestTimeoutInMills);
            urlConnection.setDoInput(true);
            // Redirects are returned to the caller, as in the OkHttp client.
            urlConnection.setInstanceFollowRedirects(false);

            for (Map.Entry<String, String> header : getRequest().getHeaders().entrySet()) {
                urlConnection.setRequestProperty(header.getKey(), header.getValue());
            }
            // setRequestProperty replaces, so this overrides any caller Cache-Control, whereas the
            // OkHttp client adds a second value.
            urlConnection.setRequestProperty("Cache-Control", "no-cache");

            urlConnection.setRequestMethod(getRequest().getMethod().name());

            GlbHttpBody body = getRequest().getBody();
            if (body != null) {
                // Length counts UTF-8 bytes; null content and the placeholder body both give 0.
                urlConnection.setRequestProperty(CONTENT_LENGTH_HEADER, String.valueOf(body.getContentLength()));
                urlConnection.setRequestProperty(CONTENT_TYPE_HEADER, body.getContentType());
                urlConnection.setDoOutput(true);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            throw e;
        }

        return urlConnection;
    }

    private GlbHttpResponse getResponse(HttpURLConnection urlConnection) throws IOException {
        // A no-op when getOutputStream already connected.
        urlConnection.connect();

        int statusCode = urlConnection.getResponseCode();
        InputStream inputStream;
        // Statuses from 400 up are read from the error stream, which can be null when the reply
        // has no body.
        if (statusCode >= 400) {
            inputStream = urlConnection.getErrorStream();
        } else {
            inputStream = urlConnection.getInputStream();
        }
        // -1 when the length is unknown.
        int contentLength = urlConnection.getContentLength();
        String statusMessage = urlConnection.getResponseMessage();

        final HashMap<String, String> headerMap = new HashMap<>();
        for (Map.Entry<String, List<String>> header : urlConnection.getHeaderFields().entrySet()) {
            // The null key is the status line entry and is skipped; only the first listed value of
            // a repeated header is kept, e.g. Set-Cookie a=1 then b=2 keeps a=1.
            if (header.getKey() != null && header.getValue().size() > 0) {
                headerMap.put(header.getKey(), header.getValue() == null ? "" : header.getValue().get(0));
            }
        }
        // Null when the reply has no Content-Type header.
        String contentType = urlConnection.getContentType();

        return new GlbHttpResponse.Builder()
                .setContent(inputStream)
                .setContentType(contentType)
                .setStatusCode(statusCode)
                .setReasonPhrase(statusMessage)
                .setHeaders(headerMap)
                .setTotalSize(contentLength)
                .build();
    }
}
