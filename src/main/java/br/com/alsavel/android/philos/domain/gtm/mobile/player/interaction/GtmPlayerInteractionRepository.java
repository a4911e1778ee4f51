/*
 * Accepts a built player interaction event for recording.
 */
package br.com.alsavel.android.philos.domain.gtm.mobile.player.interaction;

public interface GtmPlayerInteractionRepository {

    void setPlayerInteraction(GtmPlayerInteractionEntity playerInteractionEntity);
}
