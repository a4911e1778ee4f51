package com.selvoro.video.player.plugin.control

import android.graphics.Typeface
import com.selvoro.video.player.util.CaptionUtils
import io.clappr.player.base.BaseObject

/**
 * Lazy initializer for programTypeface; BaseObject.context is read only on first invoke.
 */
internal class ProgramTypefaceProvider private constructor()
    : Function0<Typeface> {
    override fun invoke() = createProgramTypeface()
    private fun createProgramTypeface() = CaptionUtils.getTypeface(BaseObject.context)

    companion object {
        val instance: Function0<Typeface> = ProgramTypefaceProvider()
    }
}
