/*
 * Builds the login, profile edit and profile change URLs from the base URL and their query
 * parameters. It then starts AuthWebViewActivity with that URL as the intent's data.
 */
package br.com.alsavel.android.auth.presentation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the auth server's pages (sign in, edit or change profile) in the auth SDK's web view.
 */
class AuthNavigator {

    private final Context context;
    private final String baseUrl;

    AuthNavigator(Context context, String baseUrl) {
        this.context = context;
        this.baseUrl = baseUrl;
    }

    void goToLogin(String clientId, String duid, boolean sso) {
        // baseUrl is joined by plain concatenation. Retrofit already required it to end with a
        // slash, so "login" becomes its own path segment. appendQueryParameter encodes each value.
        open(Uri.parse(baseUrl + "login").buildUpon().appendQueryParameter("client_id", clientId)
                .appendQueryParameter("duid", duid).appendQueryParameter("sso", String.valueOf(sso)).build());
    }

    void goToEdit(String clientId, String accessToken, String profileId) {
        open(Uri.parse(baseUrl + "profile/edit").buildUpon().appendQueryParameter("client_id", clientId)
                .appendQueryParameter("access_token", accessToken).appendQueryParameter("profile_id", profileId).build());
    }

    void goToChange(String clientId, String accessToken) {
        open(Uri.parse(baseUrl + "profile/change").buildUpon().appendQueryParameter("client_id", clientId)
                .appendQueryParameter("access_token", accessToken).build());
    }

    private void open(Uri uri) {
        // The context may be the application context, and an activity can be started from that
        // only with FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(new Intent(context, AuthWebViewActivity.class).setData(uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
