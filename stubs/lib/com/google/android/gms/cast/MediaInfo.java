/* Stand-in for the Cast SDK (not served here): the media to play on the receiver. */
package com.google.android.gms.cast;

import org.json.JSONObject;

public class MediaInfo {
    public static final int STREAM_TYPE_BUFFERED = 1;
    public static final int STREAM_TYPE_LIVE = 2;

    /**
     * Only content id, stream type and custom data; the library's MediaInfo also holds content
     * type, metadata and duration.
     */
    private final String contentId;
    private final int streamType;
    private final JSONObject customData;

    MediaInfo(String contentId, int streamType, JSONObject customData) {
        this.contentId = contentId;
        this.streamType = streamType;
        this.customData = customData;
    }

    public String getContentId() {
        return contentId;
    }

    public int getStreamType() {
        return streamType;
    }

    public JSONObject getCustomData() {
        return customData;
    }

    public static class Builder {
        private final String contentId;
        private int streamType;
        private JSONObject customData;

        public Builder(String contentId) {
            this.contentId = contentId;
        }

        public Builder setStreamType(int streamType) {
            this.streamType = streamType;
            return this;
        }

        public Builder setCustomData(JSONObject customData) {
            this.customData = customData;
            return this;
        }

        public MediaInfo build() {
            return new MediaInfo(contentId, streamType, customData);
        }
    }
}
