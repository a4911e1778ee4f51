/* Stand-in for the Clappr player's playback getters (io.clappr.player.components), in Java so Kotlin reads them as properties and subclasses override them as functions. */
package io.clappr.player.components;

import android.widget.FrameLayout;

import io.clappr.player.base.BaseObject;

public abstract class PlaybackBase extends BaseObject {
    public Playback.State getState() {
        return Playback.State.NONE;
    }

    public Class<?> getViewClass() {
        return FrameLayout.class;
    }

    public Playback.MediaType getMediaType() {
        return Playback.MediaType.UNKNOWN;
    }

    public int getMinDvrSize() {
        return 0;
    }
}
