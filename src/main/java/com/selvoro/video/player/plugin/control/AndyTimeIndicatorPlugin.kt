/*
 * Gives the time indicator text a typeface from CaptionUtils.openSansRegular. The companion
 * creates it lazily once from BaseObject.context and shares it across instances. Each instance
 * applies it at construction, and the plugin is named "timeIndicator".
 */
package com.selvoro.video.player.plugin.control

import android.graphics.Typeface
import android.support.annotation.Keep
import com.selvoro.video.player.util.CaptionUtils
import io.clappr.player.base.BaseObject
import io.clappr.player.base.NamedType
import io.clappr.player.components.Core
import io.clappr.player.plugin.control.TimeIndicatorPlugin

@Keep
open class AndyTimeIndicatorPlugin(core: Core) : TimeIndicatorPlugin(core) {
    @Keep
    companion object : NamedType {
        override val name: String?
            get() = "timeIndicator"
        val typeface: Typeface by lazy { CaptionUtils.openSansRegular(BaseObject.context) }
    }

    init {
        textView.typeface = typeface
    }
}
