/* Stand-in for the Clappr player's container (io.clappr.player.components): loads a source into the playback the Loader picks, with its container plugins. */
package io.clappr.player.components

import android.widget.FrameLayout
import io.clappr.player.base.BaseObject
import io.clappr.player.base.InternalEvent
import io.clappr.player.base.Options
import io.clappr.player.plugin.Loader

class Container(options: Options) : BaseObject() {
    var options: Options = options
        set(value) {
            field = value
            trigger(InternalEvent.DID_UPDATE_OPTIONS.value)
        }

    val view = FrameLayout(context)

    var playback: Playback? = null
        set(value) {
            field?.let {
                view.removeView(it.view)
                it.destroy()
            }
            field = value
            value?.let { view.addView(it.view) }
            trigger(InternalEvent.DID_CHANGE_PLAYBACK.value)
        }

    val plugins = Loader.loadContainerPlugins(this)

    /** Loads the media into a new playback and starts it; the options keep the configured source. */
    fun load(source: String, mimeType: String? = null): Boolean {
        trigger(InternalEvent.WILL_LOAD_SOURCE.value)
        playback = Loader.loadPlayback(source, mimeType, options)
        return playback?.play() ?: false
    }

    fun destroy() {
        playback = null
        plugins.forEach { it.destroy() }
        stopListening()
        offAll()
    }
}
