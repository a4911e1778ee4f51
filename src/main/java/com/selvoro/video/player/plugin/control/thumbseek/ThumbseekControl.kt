/*
 * Holds the template for the current mode and forwards each hover update to it, then refreshes the
 * position and time label. VOD is the default; setDvrMode swaps in a fresh template, so any tile
 * cache held by the old one is dropped.
 */
package com.selvoro.video.player.plugin.control.thumbseek

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.selvoro.video.player.plugin.container.VideoInfo

import io.clappr.player.base.NamedType
import io.clappr.player.components.Playback

class ThumbseekControl(private val context: Context?) {

  companion object : NamedType {
    override val name = "thumbseek"
  }

  private var videoInfo: VideoInfo? = null

  fun setVideoInfo(videoInfo: VideoInfo?) {
    this.videoInfo = videoInfo
  }

  private var thumbseekTemplate: ThumbseekTemplate = VodThumbseekTemplate(context)

  fun updateThumbImage(
    second: Int?,
    playback: Playback?,
    imageView: ImageView,
    timeLabel: TextView?
  ) {
    thumbseekTemplate.updateThumbImage(second, playback, imageView, videoInfo)
    // Position is set before the label because getTimeLabel reads it; with a null second the label
    // keeps its old text.
    second?.let {
      thumbseekTemplate.position = it.toDouble()
      timeLabel?.let { it.text = thumbseekTemplate.getTimeLabel() }
    }
  }

  fun setDvrMode(isDvrMode: Boolean) {
    thumbseekTemplate = when (isDvrMode) {
      true -> DvrThumbseekTemplate(context)
      false -> VodThumbseekTemplate(context)
    }
  }
}
