/*
 * Data holder for user properties, filled in the property interactor's run before it reaches the
 * repository.
 */
package br.com.alsavel.android.philos.domain.gtm.mobile.userproperty;

public class GtmUserPropertyEntity {

    public String userID;

    public String partner;

    public String profileID;

    public String userType;

    public String firstLoginDate;

    public GtmUserPropertyEntity() {
    }

}
