/*
 * Account data delivered by login and account lookup, made up of an access token, the user,
 * packages and the authorizer.
 */
package br.com.alsavel.android.philos.domain.authentication.entity;

import java.util.List;

public class AccountEntity {
    public String accessToken;

    public UserEntity user;

    public List<PackageEntity> packages;

    public AuthorizerEntity authorizer;
}
