/*
 * Serializable description of the video to play, passed to the VOD screen as an intent extra.
 */
package br.com.alsavel.android.philos.ui.consumption.vod;

import java.io.Serializable;

public class VodCurrentPlaying implements Serializable {

    public int idGloboVideos;
    public int durationInMin;
    public String tapumeImg;
    public String imgBlur;
    public boolean isBlocked;
}
