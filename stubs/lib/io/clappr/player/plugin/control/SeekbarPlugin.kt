/* Stand-in for the Clappr player's seekbar (io.clappr.player.plugin.control): follows the position and seeks where the user drags to. */
package io.clappr.player.plugin.control

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import io.clappr.player.base.Callback
import io.clappr.player.base.Event
import io.clappr.player.base.InternalEvent
import io.clappr.player.base.NamedType
import io.clappr.player.components.Core
import io.clappr.player.components.Playback

abstract class SeekbarPlugin(core: Core) : MediaControl.Plugin(core) {
    companion object : NamedType {
        override val name: String? = "seekbar"
    }

    override var panel = Panel.BOTTOM
    abstract override val view: ViewGroup
    abstract val backgroundView: View
    abstract val bufferedBar: View
    abstract val positionBar: View
    abstract val scrubberView: View

    var dragging = false
        private set
    private var dragPercentage = 0.0
    private val ids = mutableListOf<String>()

    init {
        listenTo(core, InternalEvent.DID_CHANGE_ACTIVE_PLAYBACK.value, Callback { bindEventListeners() })
    }

    open fun bindEventListeners() {
        ids.forEach { stopListening(it) }
        ids.clear()
        core.activePlayback?.let { playback ->
            ids += listenTo(playback, Event.POSITION_UPDATE.value, Callback {
                if (!dragging) updatePosition(it?.getDouble("percentage") ?: 0.0)
            })
            ids += listenTo(playback, Event.READY.value, Callback { if (shouldPresentSeekbar()) show() else hide() })
        }
    }

    override fun render() {
        view.setOnTouchListener { v, event -> handleTouch(v, event) }
        if (shouldPresentSeekbar()) show() else hide()
    }

    open fun shouldPresentSeekbar() = core.activePlayback?.mediaType == Playback.MediaType.VOD

    open fun handleTouch(view: View, motionEvent: MotionEvent): Boolean {
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> updateDrag(motionEvent.x)
            MotionEvent.ACTION_UP -> {
                core.activePlayback?.let { it.seek((dragPercentage * it.duration / 100).toInt()) }
                stopDrag()
            }
            MotionEvent.ACTION_CANCEL -> stopDrag()
        }
        return true
    }

    open fun updateDrag(position: Float) {
        dragging = true
        val width = backgroundView.width.takeIf { it > 0 } ?: return
        dragPercentage = (position / width * 100.0).coerceIn(0.0, 100.0)
        updatePosition(dragPercentage, true)
    }

    open fun stopDrag() {
        dragging = false
    }

    open fun updatePosition(percentage: Double, dragEvent: Boolean = false) {
        val width = recalculatePositionBarWidth(percentage)
        positionBar.layoutParams?.let {
            it.width = width
            positionBar.layoutParams = it
        }
        scrubberView.x = width - scrubberView.width / 2f
    }

    fun recalculatePositionBarWidth(percentage: Double) = (backgroundView.width * percentage / 100.0).toInt()

    fun removeGlobalLayoutListener(listener: ViewTreeObserver.OnGlobalLayoutListener?) {
        listener?.let { scrubberView.viewTreeObserver.removeOnGlobalLayoutListener(it) }
    }

    override fun destroy() {
        ids.forEach { stopListening(it) }
        super.destroy()
    }
}
