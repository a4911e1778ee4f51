package com.selvoro.video.player.plugin.container

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/**
 * Where the thumbnails of a video are: VOD tiles under tileBaseUrl, live snapshots under
 * snapshotId.
 */
class ThumbsInfo(private val snapshotId: String?, private val tileBaseUrl: String?) {
    fun snapshotId() = snapshotId

    fun tileBaseUrl() = tileBaseUrl
}

/**
 * A video id resolved by the video API: what it is and the stream that plays it. Sent in the
 * "videoInfo" bundle key of DID_LOAD_MEDIA_METADATA.
 */
class VideoInfo(
        val id: Int,
        val title: String?,
        val program: String?,
        val duration: Int,
        val live: Boolean,
        val stream: String,
        private val thumbs: ThumbsInfo?) : Parcelable {

    fun thumbsInfo() = thumbs

    fun summary() = "$id:${if (live) "live" else "vod"}:$duration"

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(title)
        dest.writeString(program)
        dest.writeInt(duration)
        dest.writeInt(if (live) 1 else 0)
        dest.writeString(stream)
        dest.writeString(thumbs?.snapshotId())
        dest.writeString(thumbs?.tileBaseUrl())
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VideoInfo> {
            override fun createFromParcel(source: Parcel) = VideoInfo(source.readInt(), source.readString(), source.readString(),
                    source.readInt(), source.readInt() == 1, source.readString() ?: "", ThumbsInfo(source.readString(), source.readString()))

            override fun newArray(size: Int) = arrayOfNulls<VideoInfo>(size)
        }

        fun fromJson(json: JSONObject) = VideoInfo(json.getInt("id"), json.optString("title"), json.optString("program"),
                json.getInt("duration"), json.getBoolean("live"), json.getString("stream"),
                json.optJSONObject("thumbs")?.let { ThumbsInfo(it.optString("snapshotId"), it.optString("tileBaseUrl")) })
    }
}
