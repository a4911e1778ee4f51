/* Stand-in for ExoPlayer's media format. */
package com.google.android.exoplayer2;

public final class Format {
    public final String id;
    public final int bitrate;
    public final int width;
    public final int height;

    public Format(String id, int bitrate, int width, int height) {
        this.id = id;
        this.bitrate = bitrate;
        this.width = width;
        this.height = height;
    }

    /**
     * Unlike ExoPlayer's toLogString, this one leaves out the MIME type and other fields.
     */
    public static String toLogString(Format format) {
        return format == null ? "null" : "id=" + format.id + ", bitrate=" + format.bitrate + ", res=" + format.width + "x" + format.height;
    }
}
