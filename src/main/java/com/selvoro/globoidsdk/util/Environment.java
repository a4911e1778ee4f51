/*
 * Pairs each deployment with two base URLs: baseURL roots the GloboID web pages, and horizonURL
 * feeds the cross-auth event tracker.
 */
package com.selvoro.globoidsdk.util;

/**
 * Where the SDK's GloboID and Horizon services live.
 */
public enum Environment {
    /**
     * Constant names must also exist in the cross-auth library's environment enum, which is looked
     * up by name.
     */
    PROD("https://id.sso-provider.example", "https://horizon.sso-provider.example"),
    QA("https://id.qa.sso-staging.example", "https://horizon.qa.sso-staging.example"),
    QA01("https://id.qa01.sso-staging.example", "https://horizon.qa01.sso-staging.example");

    private final String baseURL;
    private final String horizonURL;

    Environment(String baseURL, String horizonURL) {
        this.baseURL = baseURL;
        this.horizonURL = horizonURL;
    }

    public String getBaseURL() {
        return baseURL;
    }

    public String getHorizonURL() {
        return horizonURL;
    }
}
