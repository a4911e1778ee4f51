/*
 * Two-way outcome of an authentication check, with no data in either branch.
 */
package br.com.alsavel.android.philos.domain.authentication.isauthenticated;

public interface IsAuthenticatedCallback {
    void isAuthenticated();

    void notAuthenticated();
}
