/*
 * Performs a login and reports through the callback, with showFButton forwarded from the
 * interactor.
 */
package br.com.alsavel.android.philos.domain.authentication.login;

public interface LoginRepository {
    void login(boolean showFButton, LoginCallback callback);
}
