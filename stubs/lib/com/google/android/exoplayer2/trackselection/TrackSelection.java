/* Stand-in for ExoPlayer's selected tracks of one renderer. */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.Format;

public interface TrackSelection {
    int length();

    Format getFormat(int index);
}
