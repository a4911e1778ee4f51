/*
 * Shows one snapshot per hover position in DVR mode: the hovered second plus the playback's
 * currentDate, rounded down to ten, selects the image, under a base URL read from the playback
 * options. The bitmap is shown whole with rounded corners, or the image is cleared when loading
 * fails.
 */
package com.selvoro.video.player.plugin.control.thumbseek

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView

import com.selvoro.video.player.logging.Logger
import com.selvoro.video.player.plugin.container.VideoInfo
import com.selvoro.video.player.util.OptionsParser

import io.clappr.player.base.NamedType
import io.clappr.player.components.Playback
import io.clappr.player.extensions.asTimeInterval

class DvrThumbseekTemplate(context: Context?) : ThumbseekTemplate(context) {
  override fun createTarget(minute: String, second: Int?): ThumbseekTarget {
    return ThumbseekTarget(this)
  }

  override fun getTimeLabel(): String {
    // Counts back from the end: position 30 with duration 90 gives 60 seconds, shown with a minus
    // sign unless it formats as "00:00".
    val time = Math.abs(position - duration).asTimeInterval()
    return if (time == "00:00") time else "-$time"
  }

  companion object : NamedType {
    override val name = "DVRThumbseek"
  }

  private var baseUrl: String? = null
  private var duration: Double = 0.0

  private fun roundToTenSeconds(value: Long): Long {
    // Integer division truncates first, so 1234567 becomes 123456 and then 1234560.
    return Math.floor((value / 10).toDouble()).times(10).toLong()
  }

  private fun loadThumbAt(seconds: Int, currentDate: Long, videoInfo: VideoInfo?) {
    val currentSeconds = roundToTenSeconds(seconds + currentDate)
    Logger.info(name, "Thumb for seconds -> $currentSeconds")
    loadFullImageFromUrl(videoInfo, "$currentSeconds")
  }


  override fun buildImageUrl(videoInfo: VideoInfo?, thumbMoment: String): String? {
    return videoInfo?.let {
      "$baseUrl/${it.thumbsInfo()?.snapshotId()}/snapshot/172/97/?utc=$thumbMoment"
    }
  }

  override fun updateThumbImage(second: Int?, playback: Playback?, imageView: ImageView, videoInfo: VideoInfo?) {
    playback?.let {
      baseUrl = OptionsParser.parse(it.options).snapshotBaseUrl()
      setImageView(imageView)
      val position = second ?: 0

      loadThumbAt(position, it.currentDate ?: 0L, videoInfo)
      // Stored after the load so getTimeLabel, which ThumbseekControl calls right after this
      // method, sees this playback's duration.
      duration = it.duration
    }
  }

  override fun setupThumbImage(second: Int?, minute: String?, bitmap: Bitmap?) {
    bitmap?.let {
      showRoundedBitmap(it)
    } ?: clearThumbImage()
  }
}
