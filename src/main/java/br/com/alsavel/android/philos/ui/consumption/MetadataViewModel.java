/*
 * Plain holder for the metadata shown on a consumption screen: titles, year, rating, durations,
 * availability window and description, plus the title and exhibition hour of the next item.
 */
package br.com.alsavel.android.philos.ui.consumption;

public class MetadataViewModel {
    public String title;
    public int year;
    public int idGloboVideos;
    public String thumbUrl;
    public String cardImage;
    public String classInd;
    public String program;
    public String tituloSerie;
    public String titleEpisode;
    public String description;
    public String contentDescription;
    /**
     * Boxed Integer, so the duration can be null, unlike year.
     */
    public Integer durationInMin;
    public String country;
    public String firstAvailable;
    public String availableUntil;
    public String sinopse;

    public String exhibitionHour;
    public String exibithionHourNext;
    public String titleNext;
    public String tituloSerieNext;
}
