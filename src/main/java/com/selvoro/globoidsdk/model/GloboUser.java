/*
 * An immutable snapshot of a user, built from the service's /api/user answer or from stored
 * preferences. Being Serializable, it can be put in an Intent or Bundle as a serializable extra.
 */
package com.selvoro.globoidsdk.model;

import java.io.Serializable;

/**
 * The logged GloboID user: glbId is the session, globoId the account.
 */
public class GloboUser implements Serializable {
    private final String name;
    private final String email;
    private final String globoId;
    /**
     * Sent as the glbId header on authenticated requests and used as the key of dataToRequest.
     */
    private final String glbId;
    /**
     * May be null: the service can send null, and getAccount defaults a missing stored one to
     * null.
     */
    private final String photoURL;

    public GloboUser(String name, String email, String globoId, String glbId, String photoURL) {
        this.name = name;
        this.email = email;
        this.globoId = globoId;
        this.glbId = glbId;
        this.photoURL = photoURL;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String globoID() {
        return globoId;
    }

    public String getGlbId() {
        return glbId;
    }

    public String getPhotoURL() {
        return photoURL;
    }
}
