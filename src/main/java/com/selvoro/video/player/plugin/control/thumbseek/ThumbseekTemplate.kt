/*
 * Base for the VOD and DVR preview templates: subclasses build the image URL and the target, then
 * call loadFullImageFromUrl, whose Picasso result comes back through the target to
 * setupThumbImage. The base keeps the ImageView given by setImageView and either draws results
 * into it with rounded corners or clears it to transparent. ThumbseekControl writes position, and
 * the subclasses' getTimeLabel reads it.
 */
package com.selvoro.video.player.plugin.control.thumbseek

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.widget.ImageView

import com.selvoro.video.player.plugin.container.VideoInfo

import com.squareup.picasso.Picasso

import io.clappr.player.components.Playback

abstract class ThumbseekTemplate(private val context: Context?) {
  private var imageView: ImageView? = null
  // Picasso holds targets weakly, so the template keeps the one loading.
  private var target: ThumbseekTarget? = null
  var position: Double = 0.0

  fun setImageView(imageView: ImageView?) {
    this.imageView = imageView
  }

  private fun showBitmap(bitmap: Bitmap) {
    imageView?.setImageBitmap(bitmap)
  }

  protected fun showRoundedBitmap(bitmap: Bitmap) {
    // Draws the source through a clamped bitmap shader into a bitmap of the same size, so the area
    // outside the 4px rounded rectangle stays transparent.
    val output = Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config)
    val canvas = Canvas(output)

    val paint = Paint()
    paint.isAntiAlias = true
    paint.shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)

    val radius = 4F
    canvas.drawRoundRect(
      RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()),
      radius, radius, paint
    )

    showBitmap(output)
  }

  protected fun loadFullImageFromUrl(
    videoInfo: VideoInfo?,
    minute: String,
    second: Int? = null
  ) {
    val url = buildImageUrl(videoInfo, minute)
    // With a null URL, for example when videoInfo is null, no request is made and any earlier load
    // keeps running.
    url?.let {
      // A load still running for an earlier tile is dropped, so it cannot land after this one.
      target?.let { old -> Picasso.with(context).cancelRequest(old) }
      target = createTarget(minute, second)
      Picasso.with(context).load(it).into(target)
    }
  }

  protected fun clearThumbImage() {
    imageView?.setImageResource(android.R.color.transparent)
  }

  abstract fun createTarget(minute: String, second: Int?): ThumbseekTarget
  abstract fun getTimeLabel(): String
  abstract fun buildImageUrl(videoInfo: VideoInfo?, thumbMoment: String): String?
  abstract fun updateThumbImage(second: Int?, playback: Playback?, imageView: ImageView, videoInfo: VideoInfo?)
  abstract fun setupThumbImage(second: Int? = null, minute: String? = null, bitmap: Bitmap? = null)
}
