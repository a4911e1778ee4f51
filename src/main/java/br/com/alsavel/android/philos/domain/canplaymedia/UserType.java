/*
 * Account kinds; CanPlayMediaInteractor applies a different entitlement rule to each.
 */
package br.com.alsavel.android.philos.domain.canplaymedia;

public enum UserType {
    NORMAL,
    FACEBOOK,
    HYBRID
}
