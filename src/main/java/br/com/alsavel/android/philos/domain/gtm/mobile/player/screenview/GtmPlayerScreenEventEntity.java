/*
 * Carries one player screen-view event for analytics: the screen name and class plus the nested
 * media details, built by the screen-event interactor and passed to its repository.
 */
package br.com.alsavel.android.philos.domain.gtm.mobile.player.screenview;

import br.com.alsavel.android.philos.domain.gtm.mobile.player.GtmPlayerMediaEntity;

public class GtmPlayerScreenEventEntity {

    public String screenName;
    public String screenClass;
    /**
     * Must be non-null when toString runs, which dereferences it for every media field.
     */
    public GtmPlayerMediaEntity gtmMedia;

    public GtmPlayerScreenEventEntity(String screenName, String screenClass, GtmPlayerMediaEntity gtmMedia) {
        this.screenName = screenName;
        this.screenClass = screenClass;
        this.gtmMedia = gtmMedia;
    }

    /**
     * Unlike the interaction entity's output, autoPlay and open are quoted here as well, e.g.
     * autoPlay='true', open='false'; a null string field prints as 'null'.
     */
    @Override
    public String toString() {
        return "GtmPlayerScreenEventEntity{" +
                "screenClass='" + screenClass + '\'' +
                ", screenName='" + screenName + '\'' +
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
                ", autoPlay='" + gtmMedia.autoPlay + '\'' +
                ", open='" + gtmMedia.open + '\'' +
                '}';
    }
}
