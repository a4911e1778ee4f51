/* Stand-in for Google sign-in's account. */
package com.google.android.gms.auth.api.signin;

/**
 * Only an id token here; the library's account also gives email and name.
 */
public class GoogleSignInAccount {
    private final String idToken;

    GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
