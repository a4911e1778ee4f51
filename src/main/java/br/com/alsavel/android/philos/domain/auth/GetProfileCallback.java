/*
 * Receives the outcome of a profile lookup, split on whether a profile exists.
 */
package br.com.alsavel.android.philos.domain.auth;

interface GetProfileCallback {
    void onGetProfileAuthenticated(ProfileEntity profileEntity);

    void onGetProfileUnauthenticated();
}
