/* Stand-in for ExoPlayer's player: holds the listeners and tells them the tracks the playback found. */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.util.ArrayList;
import java.util.List;

public class ExoPlayer implements Player {
    private final List<EventListener> listeners = new ArrayList<>();

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Not in ExoPlayer, where the player itself reports track changes while it plays.
     */
    public void setTracks(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        for (EventListener listener : new ArrayList<>(listeners)) listener.onTracksChanged(trackGroups, trackSelections);
    }
}
