/*
 * Reports whether a user exists for an email, or that the service is unavailable.
 */
package com.selvoro.globovendassdk;

public interface ValidateUserEmailCallback {

    void whenUserDoesNotExist();

    void whenUserAlreadyExist();

    void whenServiceIsUnavailable();
}
