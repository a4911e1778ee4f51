/* Stand-in for the Clappr player's time indicator (io.clappr.player.plugin.control): position and duration as text. */
package io.clappr.player.plugin.control

import android.widget.TextView
import io.clappr.player.base.Callback
import io.clappr.player.base.Event
import io.clappr.player.base.InternalEvent
import io.clappr.player.base.NamedType
import io.clappr.player.components.Core
import io.clappr.player.extensions.asTimeInterval

open class TimeIndicatorPlugin(core: Core) : MediaControl.Plugin(core) {
    companion object : NamedType {
        override val name: String? = "timeIndicator"
    }

    override var panel = Panel.BOTTOM
    override var position = Position.LEFT
    open val textView = TextView(context)
    override val view get() = textView
    private var positionId = ""

    init {
        listenTo(core, InternalEvent.DID_CHANGE_ACTIVE_PLAYBACK.value, Callback {
            stopListening(positionId)
            core.activePlayback?.let { playback ->
                positionId = listenTo(playback, Event.POSITION_UPDATE.value, Callback {
                    textView.text = "${playback.position.asTimeInterval()} / ${playback.duration.asTimeInterval()}"
                })
            }
        })
    }
}
