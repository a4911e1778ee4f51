/*
 * Answers an authentication check by calling one of the callback's two methods.
 */
package br.com.alsavel.android.philos.domain.authentication.isauthenticated;

public interface IsAuthenticatedRepository {
    void isAuthenticated(IsAuthenticatedCallback callback);
}
