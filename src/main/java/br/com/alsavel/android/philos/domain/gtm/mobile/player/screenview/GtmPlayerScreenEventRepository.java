/*
 * Accepts a built player screen-view event for recording.
 */
package br.com.alsavel.android.philos.domain.gtm.mobile.player.screenview;

public interface GtmPlayerScreenEventRepository {

    void setPlayerScreenEvent(GtmPlayerScreenEventEntity gtmPlayerScreenEventEntity);
}
