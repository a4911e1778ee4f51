package com.selvoro.globoidsdk.http;

import java.util.concurrent.Future;

/**
 * Sees every response of GlbHttpClient; a non-null future replaces it with its result.
 */
public interface GlbHttpInterceptor {
    Future<GlbHttpResponse> call(String baseURL, GlbHttpRequest request, GlbHttpResponse response);
}
