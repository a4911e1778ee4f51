/*
 * Describes one HTTP request as a method, path, header map and optional body, assembled by its
 * Builder. build defaults the method to GET, gives POST and PUT an empty body when none was set,
 * folds the builder's cookies into a single Cookie header, and stamps an SDK version header and,
 * when set, a device name header. The device name is static and read at build time, so it must be
 * set before build to appear.
 */
package com.selvoro.globoidsdk.http;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.selvoro.globoidsdk.util.Logger;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The GLB HTTP Request.
 */
public class GlbHttpRequest {

    private HashMap<String, String> mHeaders = new HashMap<>();
    private String mPath;
    private GlbHttpMethod mMethod;
    private GlbHttpBody mBody;
    private HashMap<String, String> mCookies = new HashMap<>();

    private static String deviceName;

    private GlbHttpRequest() {

    }

    public static void setDeviceName(String deviceName) {
        GlbHttpRequest.deviceName = deviceName;
    }

    /**
     * Returns the live map, not a copy.
     */
    public HashMap<String, String> getHeaders() {
        return mHeaders;
    }

    public String getPath() {
        return mPath;
    }

    public GlbHttpMethod getMethod() {
        return mMethod;
    }

    public GlbHttpBody getBody() {
        return mBody;
    }

    @Instrumented
    static public class Builder {
        private HashMap<String, String> mHeaders = new HashMap<>();
        private String mPath;
        private GlbHttpMethod mMethod;
        private GlbHttpBody mBody;
        private HashMap<String, String> mCookies = new HashMap<>();

        public Builder() { }

        /**
         * Takes the source's header map instance rather than a copy, so addHeader or build on this
         * builder also changes the source request's headers; cookies are not carried over, and
         * build then rewrites Cookie from this builder's cookies.
         */
        public Builder fromRequest(GlbHttpRequest request) {
            mBody = request.mBody;
            mPath = request.mPath;
            mHeaders = request.mHeaders;
            mMethod = request.mMethod;
            return this;
        }

        public Builder setPath(String path) {
            mPath = path;
            return this;
        }

        public Builder setMethod(GlbHttpMethod method) {
            mMethod = method;
            return this;
        }

        public Builder setBody(String contentType, String content) {
            mBody = new GlbHttpBody(contentType, content);
            return this;
        }

        public Builder addHeader(@NonNull String key, @NonNull String value) {
            mHeaders.put(key, value);
            return this;
        }

        public Builder withTokenAuthorization(String userID, String token) {
            String authValue = "AuthToken " + userID + ":" + token;
            return addHeader("Authorization", authValue);
        }

        public GlbHttpRequest build() {
            GlbHttpRequest request = new GlbHttpRequest();

            boolean sendBody = mMethod == GlbHttpMethod.POST || mMethod == GlbHttpMethod.PUT;
            // Only POST and PUT get a placeholder body with empty type and content; other methods
            // keep whatever body was set, which may be null.
            boolean shouldCreateBody = mBody == null && sendBody;

            request.mMethod = (mMethod == null) ? GlbHttpMethod.GET : mMethod;
            request.mPath = mPath;
            request.mHeaders = mHeaders;
            // Cookie is always set, to an empty string when no cookies were added.
            request.mHeaders.put("Cookie", this.extractCookies());
            request.mBody = (shouldCreateBody) ? new GlbHttpBody("", ""): mBody;

            // Put after the caller's headers, so it replaces any caller value for these names.
            request.mHeaders.put("X-SDK-VERSION", "1.6.3");
            if (!TextUtils.isEmpty(GlbHttpRequest.deviceName))
                request.mHeaders.put("X-Device-Name", GlbHttpRequest.deviceName);
            return request;
        }

        /**
         * Joins pairs as key=value separated by ; with no space, e.g. GLBID=abc and hsid=xyz give
         * GLBID=abc;hsid=xyz or the reverse, since HashMap order is not insertion order.
         */
        @NonNull
        private String extractCookies() {
            StringBuilder cookiesBuilder = new StringBuilder();

            Iterator<Map.Entry<String, String>> cookieIterator = mCookies.entrySet().iterator();
            while (cookieIterator.hasNext()) {
                Map.Entry<String, String> pair = cookieIterator.next();
                cookiesBuilder.append(pair.getKey())
                        .append("=")
                        .append(pair.getValue());

                if (cookieIterator.hasNext())
                    cookiesBuilder.append(";");
            }

            return cookiesBuilder.toString();
        }

        /**
         * Serializes the array twice, once for the log and once with toString(0) for the body,
         * which is sent as JSON in UTF-8.
         */
        public Builder setBody(JSONArray payload) throws JSONException {
            String stringPayload = (payload instanceof JSONArray) ?
                    JSONArrayInstrumentation.toString(payload) : payload.toString();

            Logger.log(getClass(), "Payload:\n" + stringPayload);

            stringPayload = (payload instanceof JSONArray) ?
                    JSONArrayInstrumentation.toString(payload, 0) : payload.toString(0);

            return setBody("application/json;charset=UTF-8", stringPayload);
        }

        /**
         * A repeated key replaces the earlier value.
         */
        public Builder addCookie(String key, String value) {
            this.mCookies.put(key, value);
            return this;
        }
    }
}
