/* Stand-in for the Clappr player's fullscreen button (io.clappr.player.plugin.control): asks the app to enter or leave fullscreen. */
package io.clappr.player.plugin.control

import android.widget.Button
import io.clappr.player.base.Event
import io.clappr.player.base.NamedType
import io.clappr.player.components.Core

open class FullscreenButton(core: Core) : MediaControl.Plugin(core) {
    companion object : NamedType {
        override val name: String? = "fullscreenButton"
    }

    override var panel = Panel.BOTTOM
    override var position = Position.RIGHT

    override val view = Button(context).apply {
        text = "Tela cheia"
        setOnClickListener {
            core.trigger(if (core.fullscreenState == Core.FullscreenState.FULLSCREEN) Event.EXIT_FULLSCREEN.value else Event.REQUEST_FULLSCREEN.value)
        }
    }
}
