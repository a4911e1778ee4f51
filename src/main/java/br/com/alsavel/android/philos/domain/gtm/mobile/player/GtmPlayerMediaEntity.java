/*
 * Holds the media details attached to player analytics events, as plain public fields set by the
 * constructor. Both player interactors fill it the same way, leaving episodeId, programId and
 * quality empty and always passing true for autoPlay; length and the two availability values
 * arrive as strings.
 */
package br.com.alsavel.android.philos.domain.gtm.mobile.player;

public class GtmPlayerMediaEntity {

    public String episode;
    public String episodeId;
    public String program;
    public String programId;
    public String catalog;
    public String category;
    public String length;
    public String firstAvailable;
    public String availableUntil;
    public String quality;
    public boolean autoPlay;
    public boolean open;

    public GtmPlayerMediaEntity(String episode, String episodeId, String program, String programId, String catalog,
                                String category, String length, String firstAvailable, String availableUntil,
                                String quality, boolean autoPlay, boolean open) {

        this.episode = episode;
        this.episodeId = episodeId;
        this.program = program;
        this.programId = programId;
        this.catalog = catalog;
        this.category = category;
        this.length = length;
        this.firstAvailable = firstAvailable;
        this.availableUntil = availableUntil;
        this.quality = quality;
        this.autoPlay = autoPlay;
        this.open = open;
    }
}
