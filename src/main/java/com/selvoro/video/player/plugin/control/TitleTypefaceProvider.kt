package com.selvoro.video.player.plugin.control

import android.graphics.Typeface
import com.selvoro.video.player.util.CaptionUtils
import io.clappr.player.base.BaseObject

/**
 * Lazy initializer for titleTypeface; needs BaseObject.context set when invoked.
 */
internal class TitleTypefaceProvider private constructor()
    : Function0<Typeface> {
    override fun invoke() = createTitleTypeface()
    private fun createTitleTypeface() = CaptionUtils.getTypeface(BaseObject.context)

    companion object {
        val instance: Function0<Typeface> = TitleTypefaceProvider()
    }
}
