/* Stand-in for ExoPlayer's player interface and its event listener. */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public interface Player {
    void addListener(EventListener listener);

    void removeListener(EventListener listener);

    /**
     * ExoPlayer's listener also has state, timeline and error callbacks.
     */
    interface EventListener {
        default void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }
    }

    abstract class DefaultEventListener implements EventListener {
    }
}
