/*
 * Seek-bar preview view: updateThumb turns a hover percentage into seconds, writes the time label,
 * places the preview container under the pointer and asks ThumbseekControl for the image.
 * setVideoInfo creates a new control that starts in VOD mode, so setDvrMode only takes effect when
 * it is called afterwards. Without a control or an active playback the image is hidden, and only
 * setVideoInfo makes it visible again.
 */
package com.selvoro.video.player.plugin.control.thumbseek

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.selvoro.video.player.R
import com.selvoro.video.player.plugin.container.VideoInfo
import com.selvoro.video.player.plugin.control.AndySeekbarPlugin

import io.clappr.player.components.Core
import io.clappr.player.components.Playback
import io.clappr.player.extensions.asTimeInterval

class ThumbseekView : RelativeLayout {
  private val seekTime: TextView by lazy { findViewById<TextView>(R.id.seek_time) }
  private val thumbImageView: ImageView by lazy { findViewById<ImageView>(R.id.thumb_image) }
  private val thumbSeekContainer: FrameLayout by lazy { findViewById<FrameLayout>(R.id.thumb_seek_container) }

  constructor(context: Context?) : super(context) {
    // Each constructor inflates the same layout and starts hidden; the lazy view lookups resolve
    // only after this inflation.
    LayoutInflater.from(getContext()).inflate(R.layout.thumbseek_view, this)
    seekTime.typeface = AndySeekbarPlugin.typeface
    visibility = View.GONE
  }

  constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
    LayoutInflater.from(getContext()).inflate(R.layout.thumbseek_view, this)
    seekTime.typeface = AndySeekbarPlugin.typeface
    visibility = View.GONE
  }

  constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
    LayoutInflater.from(getContext()).inflate(R.layout.thumbseek_view, this)
    seekTime.typeface = AndySeekbarPlugin.typeface
    visibility = View.GONE
  }

  var thumbseekControl: ThumbseekControl? = null

  // Converts a percentage of the duration into seconds and shows it as a time label
  private fun updateSeekTime(percent: Double, duration: Double): Double {
    // For example, 25 percent of a 200-second duration is 50 seconds.
    val time = percent / 100.0 * duration
    seekTime.text = time.asTimeInterval()
    return time
  }

  private fun computeThumbX(x: Int, maxX: Int): Float {
    val width = containerWidth
    // Centers the container on x, then clamps it between 0 and maxX minus the width: with width
    // 160 and maxX 1000, x 100 gives 20 and x 50 gives 0; if maxX is below the width the result is
    // 0.
    val startPos = Math.min((x - width / 2).toFloat(), (maxX - width).toFloat())
    return Math.max(startPos, 0f)
  }

  private val containerWidth: Int
    get() {
      // Before layout the container width is 0, so the dimension resource is used instead.
      val width = if (thumbSeekContainer.width > 0) {
        thumbSeekContainer.width
      } else {
        resources.getDimension(R.dimen.thumbseek_container_width).toInt()
      }

      return width
    }

  private fun showThumb(seconds: Double, playback: Playback?, thumbX: Float) {
    thumbSeekContainer.x = thumbX

    thumbseekControl?.let { control ->
      playback?.let {
        // Seconds are truncated toward zero, and the return skips the hide below.
        control.updateThumbImage(seconds.toInt(), playback, thumbImageView, seekTime)
        return
      }
    }

    hideThumbImage()
  }

  private fun hideThumbImage() {
    thumbImageView.visibility = View.GONE
  }

  /**
   * The percentage is of the duration. Nothing happens without an active playback.
   */
  fun updateThumb(percentage: Double, core: Core, x: Int, maxX: Int) {
    core.activePlayback?.let {
      val duration = it.duration
      val time = updateSeekTime(percentage, duration)

      showThumb(time, it, computeThumbX(x, maxX))
    }
  }

  fun setVideoInfo(videoInfo: VideoInfo) {
    thumbseekControl = ThumbseekControl(context)
    thumbseekControl?.setVideoInfo(videoInfo)
    thumbImageView.setImageResource(android.R.color.transparent)
    thumbImageView.visibility = View.VISIBLE
  }

  fun setDvrMode(isDvrMode: Boolean) {
    thumbseekControl?.setDvrMode(isDvrMode)
  }
}
