/*
 * Names the account's authorizer, and its slug is sent as a user property after login.
 */
package br.com.alsavel.android.philos.domain.authentication.entity;

public class AuthorizerEntity {
    public String slug;

    public String name;

    public String whiteImageUrl;
}
