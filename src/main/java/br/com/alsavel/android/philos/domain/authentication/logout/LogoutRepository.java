/*
 * Contract for the data-layer step that performs the actual logout.
 */
package br.com.alsavel.android.philos.domain.authentication.logout;

public interface LogoutRepository {

    void logout();
}
