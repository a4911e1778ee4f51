package com.selvoro.globoidsdk.eventtracker;

/**
 * Who Horizon events are about: a logged user by its glbId, or an anonymous device id.
 */
public class TrackedUser {
    private final boolean loggedUser;
    private final String id;

    public TrackedUser(boolean loggedUser, String id) {
        this.loggedUser = loggedUser;
        this.id = id;
    }

    public boolean isLoggedUser() {
        return loggedUser;
    }

    public String getId() {
        return id;
    }
}
