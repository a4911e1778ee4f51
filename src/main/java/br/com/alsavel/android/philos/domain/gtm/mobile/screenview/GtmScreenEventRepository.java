/*
 * Outlet that the screen-view interactor calls from run to deliver each built entity.
 */
package br.com.alsavel.android.philos.domain.gtm.mobile.screenview;

public interface GtmScreenEventRepository {
    void sendScreenEvent(GtmScreenEventEntity gtmScreenEventEntity);
}
