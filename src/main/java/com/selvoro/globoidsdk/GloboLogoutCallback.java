/*
 * Result of GloboIDManager.logOut; onLoggedOut runs synchronously when nobody is logged.
 */
package com.selvoro.globoidsdk;

public interface GloboLogoutCallback {
    void onLoggedOut();

    void onFailure(Exception exception);
}
