/*
 * Picasso callback that passes a loaded bitmap, with the minute and second it was requested for,
 * back to its template's setupThumbImage.
 */
package com.selvoro.video.player.plugin.control.thumbseek

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.selvoro.video.player.logging.Logger

import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

class ThumbseekTarget(
  private val template: ThumbseekTemplate,
  private val minute: String? = null,
  private val position: Int? = null
) : Target {
  override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}

  override fun onBitmapFailed(errorDrawable: Drawable?) {
    // All arguments default to null, so the template receives no bitmap and clears its image.
    template.setupThumbImage()
    Logger.info(DvrThumbseekTemplate.name, "Couldn't stream image.")
  }

  override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
    template.setupThumbImage(position, minute, bitmap)
    Logger.info(DvrThumbseekTemplate.name, "Sent ${DvrThumbseekTemplate.name} request.")
  }
}
