/*
 * Gives each push-auth environment its base URL.
 */
package com.selvoro.globoid.pushauth;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The push-auth backend of each environment, by base URL.
 */
public enum Environment {
    PROD("https://login.example"),
    QA("https://login.qa.example"),
    QA01("https://login.qa01.example");

    private final String baseURL;

    Environment(String baseURL) {
        this.baseURL = baseURL;
    }

    URL getURL(String path, String appId) throws MalformedURLException {
        // Plain concatenation with no separators added, so the path must carry its own slashes:
        // "/a/" followed by "x" appends "/a/x".
        return new URL(baseURL + path + appId);
    }
}
