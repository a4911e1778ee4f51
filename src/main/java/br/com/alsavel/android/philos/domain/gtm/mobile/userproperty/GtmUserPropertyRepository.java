/*
 * Outlet that the user-property interactor calls from run to deliver each built entity.
 */
package br.com.alsavel.android.philos.domain.gtm.mobile.userproperty;

public interface GtmUserPropertyRepository {
    void setUserProperty(GtmUserPropertyEntity gtmUserPropertyEntity);
}
