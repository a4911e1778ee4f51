/*
 * Plain data for a media item, read by the play check and the parental-control check.
 */
package br.com.alsavel.android.philos.domain.canplaymedia;

public class MediaEntity {
    public String tapume;
    public int channelId;
    public ContentRatingEntity contentRating;
    public boolean isLive;
    public boolean isBlocked;
    public int idGloboVideos;
}
