/*
 * Builds a Google API client that carries the Google sign-in API, set up to request the user's
 * email, and exposes it through getClient. Building the client does not connect it.
 */
package com.selvoro.globoidsdk.view;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * The Google API client that Google sign-in runs on, asking for the user's email.
 */
class GloboIDGoogleApiWrapper {
    private final GoogleApiClient client;

    GloboIDGoogleApiWrapper(GloboIDActivity activity) {
        // DEFAULT_SIGN_IN covers the basic profile and id, and requestEmail adds the email address
        // to what sign-in returns.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        client = new GoogleApiClient.Builder(activity)
                .addApi(Auth.GOOGLE_SIGN_IN_API, options)
                .build();
    }

    GoogleApiClient getClient() {
        return client;
    }
}
