/*
 * Shows VOD previews from tile images, one per minute of video, each stacking a 96px frame for
 * every five-second step. updateThumbImage skips a second in the same step as the last one, reuses
 * the cached tile while the minute is unchanged, and otherwise loads that minute's tile.
 * setupThumbImage caches the loaded tile and crops out the frame, and a null bitmap resets the
 * cache and clears the image.
 */
package com.selvoro.video.player.plugin.control.thumbseek

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView

import com.selvoro.video.player.logging.Logger
import com.selvoro.video.player.plugin.container.VideoInfo

import io.clappr.player.base.NamedType
import io.clappr.player.components.Playback
import io.clappr.player.extensions.asTimeInterval

class VodThumbseekTemplate(context: Context?) : ThumbseekTemplate(context) {
  companion object : NamedType {
    override val name = "VODThumbseek"
  }

  override fun createTarget(minute: String, second: Int?): ThumbseekTarget {
    return ThumbseekTarget(this, minute, second)
  }

  override fun getTimeLabel(): String {
    return position.asTimeInterval()
  }

  private var minute: String? = null
  private var lastSecond: Int? = null
  private var tileBitmap: Bitmap? = null

  // Each minute's tile image stacks one 96px frame per 5 seconds
  private fun toTileIndex(second: Int) = second % 60 / 5

  private fun cropTile(second: Int, bitmap: Bitmap): Bitmap? {
    // Second 75 gives index 3, so the frame starts at 288px.
    val top = toTileIndex(second) * 96
    return try {
      // A tile shorter than top plus 96 throws here; the image is then cleared and nothing is
      // shown.
      Bitmap.createBitmap(tileBitmap, 0, top, bitmap.width, 96)
    } catch (e: IllegalArgumentException) {
      clearThumbImage()
      null
    }
  }

  private fun showTileForSecond(videoInfo: VideoInfo?, minute: String, second: Int) {
    Logger.debug(name, "$second")
    // Recorded before any load, so the next update in the same five-second step is skipped even if
    // this load has not finished.
    lastSecond = second

    if (this.minute != null && this.minute == minute) {
      setupThumbImage(second, minute, tileBitmap)
      return
    }
    loadFullImageFromUrl(videoInfo, minute, second)
  }

  private fun isSameTile(second: Int, otherSecond: Int): Boolean {
    // Seconds 12 and 14 both give 2 and count as the same frame, while 59 and 60 give 11 and 12.
    return second / 5 == otherSecond / 5
  }

  private fun reset() {
    minute = null
    lastSecond = null
    tileBitmap = null
    clearThumbImage()
  }

  override fun buildImageUrl(videoInfo: VideoInfo?, thumbMoment: String): String? {
    return videoInfo?.let {
      it.thumbsInfo()?.tileBaseUrl()?.let { "$it/x96/tile/${thumbMoment}.jpg" }
    }
  }

  override fun updateThumbImage(second: Int?, playback: Playback?, imageView: ImageView, videoInfo: VideoInfo?) {
    second?.let { seconds ->
      setImageView(imageView)
      Logger.info(name, "positionInSeconds -> $seconds")
      lastSecond?.let {
        Logger.info(name, "Abs -> ${Math.abs(seconds - it)}")
        if (isSameTile(seconds, it)) return
      }
      // The minute key is whole minutes, so second 125 gives "2".
      showTileForSecond(videoInfo, (seconds / 60).toString(), seconds)
    }
  }

  override fun setupThumbImage(second: Int?, minute: String?, bitmap: Bitmap?) {
    if (bitmap == null) {
      reset()
      return
    }

    tileBitmap = bitmap
    this.minute = minute

    // Both load paths pass a second along with the bitmap, so second is non-null here.
    tileBitmap?.let { tile ->
      val cropped = cropTile(second!!, tile)
      cropped?.let { showRoundedBitmap(it) }
    }
  }
}
