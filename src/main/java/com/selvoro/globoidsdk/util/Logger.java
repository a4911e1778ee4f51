/*
 * Writes debug-level lines to the Android log under the caller's simple class name, with helpers
 * that turn a request or response from either OkHttp or HttpURLConnection into one line.
 */
package com.selvoro.globoidsdk.util;

import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Debug log of the SDK, tagged with the calling class.
 */
public final class Logger {
    private Logger() {
    }

    public static void log(Class<?> caller, String message) {
        Log.d(caller.getSimpleName(), message);
    }

    public static void logRequest(Class<?> caller, okhttp3.Request request) {
        log(caller, "Request: " + request.method() + " " + request.url() + "\n" + request.headers());
    }

    /**
     * A null connection is skipped without logging anything.
     */
    public static void logRequest(Class<?> caller, HttpURLConnection connection) {
        if (connection != null) {
            log(caller, "Request: " + connection.getRequestMethod() + " " + connection.getURL());
        }
    }

    public static void logResponse(Class<?> caller, okhttp3.Response response) {
        log(caller, "Response: " + response.code() + " " + response.message() + " from " + response.request().url());
    }

    /**
     * Reading the response code can go to the network and throw; the exception itself is then
     * logged in place of the status.
     */
    public static void logResponse(Class<?> caller, HttpURLConnection connection) {
        try {
            log(caller, "Response: " + connection.getResponseCode() + " " + connection.getResponseMessage() + " from " + connection.getURL());
        } catch (IOException e) {
            log(caller, "Response: " + e);
        }
    }
}
