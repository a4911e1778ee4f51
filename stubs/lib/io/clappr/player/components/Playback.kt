/* Stand-in for the Clappr player's playback base (io.clappr.player.components): one source played as a timeline of events. */
package io.clappr.player.components

import android.content.Context
import android.view.View
import io.clappr.player.base.BaseObject
import io.clappr.player.base.NamedType
import io.clappr.player.base.Options
import io.clappr.player.plugin.Loader

interface PlaybackSupportInterface : NamedType {
    fun supportsSource(source: String, mimeType: String? = null): Boolean
}

abstract class Playback(val source: String, val mimeType: String?, val options: Options) : PlaybackBase() {
    enum class State { NONE, IDLE, PLAYING, PAUSED, STALLED, ERROR }
    enum class MediaType { UNKNOWN, VOD, LIVE }

    open val name: String? get() = Loader.nameOf(javaClass)
    open val canPlay: Boolean get() = false
    open val canPause: Boolean get() = false
    open val canSeek: Boolean get() = false
    open val duration: Double get() = Double.NaN
    open val position: Double get() = Double.NaN
    open val currentDate: Long? get() = null
    open val isDvrAvailable: Boolean get() = false
    open val isDvrInUse: Boolean get() = false

    val view: View by lazy { viewClass.getConstructor(Context::class.java).newInstance(BaseObject.context) as View }

    open fun play() = false
    open fun pause() = false
    open fun stop() = false
    open fun seek(seconds: Int) = false
    open fun seekToLivePosition() = false

    open fun destroy() {
        stopListening()
        offAll()
    }
}
