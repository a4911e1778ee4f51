/*
 * Holds one HTTP response, filled field by field through its Builder and read by the services
 * through the status, headers, body and cookies. The body stays an unread stream, and
 * getContentAsString closes it after reading, so a body is meant to be read once. The headers map
 * has one value per name.
 */
package com.selvoro.globoidsdk.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The GLB HTTP Response.
 */
public class GlbHttpResponse {
    private int statusCode;
    private int totalSize;
    /**
     * Starts empty, so a response built without setHeaders still iterates safely in
     * extractCookieValue.
     */
    private HashMap<String, String> headers = new HashMap<>();
    private InputStream content;
    private String contentType;
    private String reasonPhrase;

    private GlbHttpResponse() {
    }

    public int getStatusCode() {
        return statusCode;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    /** Reads the whole body as UTF-8 text ("" without one) and closes it. */
    public String getContentAsString() throws IOException {
        if (content == null) return "";
        // try-with-resources closes the stream even when a read throws.
        try (InputStream in = content) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The value of a cookie the response sets, or "" when it sets none of that name.
     */
    public String extractCookieValue(String name) {
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // The header name is matched case-insensitively; null keys and values are skipped.
            if (header.getKey() == null || !header.getKey().equalsIgnoreCase("Set-Cookie") || header.getValue() == null) continue;
            // Splitting on both separators gives cookie pairs and attributes alike: for "a=1;
            // Path=/, b=2" and name "b", the parts are "a=1", " Path=/" and " b=2", so "2" is
            // returned.
            for (String part : header.getValue().split("[;,]")) {
                int eq = part.indexOf('=');
                // eq > 0 skips parts with no name before "="; the first matching part wins.
                if (eq > 0 && part.substring(0, eq).trim().equals(name)) return part.substring(eq + 1).trim();
            }
        }
        return "";
    }

    /**
     * Every setter fills the same instance and build returns it, so setters called after build
     * still change the built response.
     */
    public static class Builder {
        private final GlbHttpResponse response = new GlbHttpResponse();

        public Builder setStatusCode(int statusCode) {
            response.statusCode = statusCode;
            return this;
        }

        public Builder setTotalSize(int totalSize) {
            response.totalSize = totalSize;
            return this;
        }

        public Builder setHeaders(HashMap<String, String> headers) {
            // Replaces the default map; a null map makes extractCookieValue throw.
            response.headers = headers;
            return this;
        }

        public Builder setContent(InputStream content) {
            response.content = content;
            return this;
        }

        public Builder setContentType(String contentType) {
            response.contentType = contentType;
            return this;
        }

        public Builder setReasonPhrase(String reasonPhrase) {
            response.reasonPhrase = reasonPhrase;
            return this;
        }

        public GlbHttpResponse build() {
            return response;
        }
    }
}
