/*
 * Outlet that the user-interaction interactor calls from run to deliver each built entity.
 */
package br.com.alsavel.android.philos.domain.gtm.mobile.userinteraction;

public interface GtmUserInteractionRepository {
    void setUserInteraction(GtmUserInteractionEntity gtmUserInteractionEntity);
}
