package com.selvoro.globovendassdk;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The status and the body text of an Api response; reading the body closes the response.
 */
public class GloboResponse {

    private final int code;
    private final String body;

    public GloboResponse(Response response) throws IOException {
        code = response.code();
        ResponseBody responseBody = response.body();
        body = responseBody == null ? null : responseBody.string();
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }
}
