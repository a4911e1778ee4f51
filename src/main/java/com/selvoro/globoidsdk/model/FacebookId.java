package com.selvoro.globoidsdk.model;

/**
 * The Facebook account linked to a GloboID account: its user id and the access token that
 * proves it.
 */
public class FacebookId {
    private final String globoId;
    private final String id;
    private final String token;

    public FacebookId(String globoId, String id, String token) {
        this.globoId = globoId;
        this.id = id;
        this.token = token;
    }

    public String getGloboId() {
        return globoId;
    }

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }
}
