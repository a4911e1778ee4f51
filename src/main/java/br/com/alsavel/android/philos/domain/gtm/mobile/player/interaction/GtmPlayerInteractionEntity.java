/*
 * Carries one player interaction event for analytics: screen and event labels plus the nested
 * media details. The interaction interactor builds it in run and hands it to the repository;
 * toString flattens both levels into a single line, listing the media fields as if they belonged
 * to this object.
 */
package br.com.alsavel.android.philos.domain.gtm.mobile.player.interaction;

import br.com.alsavel.android.philos.domain.gtm.mobile.player.GtmPlayerMediaEntity;

public class GtmPlayerInteractionEntity {

    public String screenName;
    public String screenClass;
    public String eventName;
    public String eventCategory;
    public String eventAction;
    public String eventLabel;
    public String searchResults;
    /**
     * Must be non-null whenever toString is called, since toString reads its fields directly.
     */
    public GtmPlayerMediaEntity gtmMedia;


    public GtmPlayerInteractionEntity(String screenName, String screenClass, String eventName, String eventCategory,
                                      String eventAction, String eventLabel, String searchResults, GtmPlayerMediaEntity gtmMedia) {

        this.screenName = screenName;
        this.screenClass = screenClass;
        this.eventName = eventName;
        this.eventCategory = eventCategory;
        this.eventAction = eventAction;
        this.eventLabel = eventLabel;
        this.searchResults = searchResults;
        this.gtmMedia = gtmMedia;
    }

    /**
     * String fields are wrapped in single quotes while autoPlay and open appear bare, e.g.
     * ...autoPlay=true, open=false}; a null string field prints as 'null'.
     */
    @Override
    public String toString() {
        return "GtmPlayerInteractionEntity{" +
                "screenClass='" + screenClass + '\'' +
                ", screenName='" + screenName + '\'' +
                ", eventName='" + eventName + '\'' +
                ", eventCategory='" + eventCategory + '\'' +
                ", eventAction='" + eventAction + '\'' +
                ", eventLabel='" + eventLabel + '\'' +
                ", searchResults='" + searchResults + '\'' +
                ", episode='" + gtmMedia.episode + '\'' +
                ", episodeId='" + gtmMedia.episodeId + '\'' +
                ", program='" + gtmMedia.program + '\'' +
                ", programId='" + gtmMedia.programId + '\'' +
                ", catalog='" + gtmMedia.catalog + '\'' +
                ", category='" + gtmMedia.category + '\'' +
                ", length='" + gtmMedia.length + '\'' +
                ", firstAvailable='" + gtmMedia.firstAvailable + '\'' +
                ", availableUntil='" + gtmMedia.availableUntil + '\'' +
                ", quality='" + gtmMedia.quality + '\'' +
                ", autoPlay=" + gtmMedia.autoPlay +
                ", open=" + gtmMedia.open +
                '}';
    }
}
