/*
 * User state read by the play checks: login flag, type, packages and parental-control rating.
 */
package br.com.alsavel.android.philos.domain.canplaymedia;

import java.util.List;

public class PlayerUserEntity {
    public String token;
    public boolean isLogged;
    public List<PlayerPackageEntity> packages;
    public ContentRatingEntity parentalControl;
    public UserType type;
    public String provider;
}
