/*
 * Extends the seekbar with DVR-aware styling, a thumbnail preview shown only while dragging, and
 * core scrubbing events raised from touch input. bindEventListeners subscribes to the active
 * playback and stores each listener id in playbackListenerIds. Those ids are dropped on rebind and
 * in destroy. DVR availability and status events restyle the bar through changeSeekbarStyle. When
 * DVR is available but not in use, the position is pinned to 100 percent, both on those events and
 * on a one-shot layout listener installed by render.
 */
package com.selvoro.video.player.plugin.control

import android.graphics.Typeface
import android.os.Bundle
import android.support.annotation.DrawableRes
import android.support.annotation.Keep
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.selvoro.video.player.R
import com.selvoro.video.player.base.PlaybackEvent
import com.selvoro.video.player.logging.Logger
import com.selvoro.video.player.plugin.container.VideoInfo
import com.selvoro.video.player.plugin.control.thumbseek.ThumbseekView
import com.selvoro.video.player.util.CaptionUtils
import io.clappr.player.base.BaseObject
import io.clappr.player.base.Callback
import io.clappr.player.base.Event
import io.clappr.player.base.NamedType
import io.clappr.player.components.Core
import io.clappr.player.components.Playback
import io.clappr.player.plugin.control.SeekbarPlugin

@Keep
open class AndySeekbarPlugin(core: Core) : SeekbarPlugin(core) {
    @Keep
    companion object : NamedType {
        override val name: String?
            get() = "seekbar"
        val typeface: Typeface by lazy { CaptionUtils.openSansRegular(BaseObject.context) }
    }

    /**
     * The view is inflated lazily with no parent, and every child view below is found lazily
     * inside it.
     */
    override val view: ViewGroup by lazy { LayoutInflater.from(BaseObject.context).inflate(R.layout.andy_seekbar_plugin, null) as ViewGroup }
    override val backgroundView: View by lazy { view.findViewById(R.id.background_view) as View }
    override val bufferedBar: View by lazy { view.findViewById(R.id.buffered_bar) as View }
    override val positionBar: View by lazy { view.findViewById(R.id.position_bar) as View }
    override val scrubberView: View by lazy { view.findViewById(R.id.scrubber) as View }
    open val thumbseekView: ThumbseekView by lazy { view.findViewById(R.id.thumb_seek_view) as ThumbseekView }
    open val scrubberLiveView: View by lazy { view.findViewById(R.id.scrubber_live) as View }
    /**
     * These are the ids of listeners on the current playback, kept so they can be stopped when the
     * playback changes or the plugin is destroyed.
     */
    internal val playbackListenerIds: MutableList<String> = mutableListOf()

    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    private fun changeSeekbarStyle() {
        // If DVR is in use or not available, the bar gets the normal drawables. In that case the
        // live marker is hidden only for VOD, so a live stream without DVR shows it. If DVR is
        // available but not in use, the DVR drawables are used and the live marker is hidden.
        if (isDvrInUse() || !isDvrAvailable()) {
            setSeekbarDrawables(R.drawable.seekbar_position_background, R.drawable.scrubber_circle)
            scrubberLiveView.visibility = if (isVOD()) View.GONE else View.VISIBLE
        } else {
            setSeekbarDrawables(R.drawable.seekbar_dvr_background, R.drawable.scrubber_circle_dvr)
            scrubberLiveView.visibility = View.GONE
        }
    }

    /**
     * With no active playback, this and isDvrInUse return false.
     */
    private fun isDvrAvailable() = core.activePlayback?.isDvrAvailable ?: false

    private fun isDvrInUse() = core.activePlayback?.isDvrInUse ?: false

    private fun isVOD() = (core.activePlayback?.mediaType == Playback.MediaType.VOD)

    private fun onDidChangeDvrAvailability() {
        changeSeekbarStyle()
        thumbseekView.setDvrMode(isDvrAvailable())
    }

    private fun onDidChangeDvrStatus() {
        // When DVR is switched off, the position snaps to the end of the bar before restyling.
        if (!isDvrInUse()) {
            updatePosition(100.0)
        }
        changeSeekbarStyle()
    }

    private fun onVideoLoaded(bundle: Bundle?) {
        Logger.log(name, "onVideoLoaded")
        bundle?.getParcelable<VideoInfo>("videoInfo")?.let {
            thumbseekView.setVideoInfo(it)
        }
    }

    private fun onViewRendered(view: View) {
        // The earlier listener is removed first, so repeated renders never stack listeners.
        removeGlobalLayoutListener(globalLayoutListener)
        globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener runs on every layout pass until DVR is available and not in use. It
                // then pins the position to 100 percent once and removes itself.
                if (isDvrAvailable() && !isDvrInUse()) {
                    updatePosition(100.0)
                    removeGlobalLayoutListener(this)
                }
            }
        }
        view.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    private fun setSeekbarDrawables(@DrawableRes positionBarDrawable: Int, @DrawableRes scrubberDrawable: Int) {
        positionBar.setBackgroundResource(positionBarDrawable)
        scrubberView.setBackgroundResource(scrubberDrawable)
    }

    private fun stopPlaybackListeners() {
        playbackListenerIds.forEach {
            stopListening(it)
        }
        playbackListenerIds.clear()
    }

    override fun bindEventListeners() {
        super.bindEventListeners()
        // Listeners from an earlier playback are stopped first, so rebinding never doubles the
        // callbacks.
        stopPlaybackListeners()
        core.activePlayback?.let { playback ->
            playbackListenerIds.add(listenTo(playback, PlaybackEvent.DID_LOAD_MEDIA_METADATA.value, Callback.wrap {
                onVideoLoaded(it)
            }))

            playbackListenerIds.add(listenTo(playback, Event.DID_CHANGE_DVR_AVAILABILITY.value, Callback.wrap {
                onDidChangeDvrAvailability()
            }))

            playbackListenerIds.add(listenTo(playback, Event.DID_CHANGE_DVR_STATUS.value, Callback.wrap {
                onDidChangeDvrStatus()
            }))
        }
    }

    override fun destroy() {
        super.destroy()
        stopPlaybackListeners()
    }

    override fun handleTouch(view: View, motionEvent: MotionEvent): Boolean {
        // DOWN starts a scrub. UP and CANCEL both end it, so an interrupted gesture does not leave
        // AndyPlayButton hidden. The events fire whatever the superclass returns.
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                core.trigger(PlaybackEvent.WILL_BEGIN_SCRUBBING.value)
            }

            MotionEvent.ACTION_UP -> {
                core.trigger(PlaybackEvent.DID_FINISH_SCRUBBING.value)
            }

            MotionEvent.ACTION_CANCEL -> {
                core.trigger(PlaybackEvent.DID_FINISH_SCRUBBING.value)
            }
        }

        return super.handleTouch(view, motionEvent)
    }

    override fun render() {
        super.render()
        onViewRendered(this.scrubberView)
        changeSeekbarStyle()
    }

    override fun shouldPresentSeekbar(): Boolean {
        // The seekbar is also shown whenever DVR is available, even if the superclass would not
        // show it.
        return super.shouldPresentSeekbar() || isDvrAvailable()
    }

    override fun stopDrag() {
        super.stopDrag()
        // The thumbnail preview is visible only between updateDrag and stopDrag.
        thumbseekView.visibility = View.GONE
    }

    override fun updateDrag(position: Float) {
        thumbseekView.visibility = View.VISIBLE
        super.updateDrag(position)
    }

    override fun updatePosition(percentage: Double, dragEvent: Boolean) {
        super.updatePosition(percentage, dragEvent)
        // This holds only when dragEvent and dragging are both true, so position updates from
        // playback never move the thumbnail.
        if (dragEvent == dragging && dragging) {
            thumbseekView.updateThumb(percentage, core, recalculatePositionBarWidth(percentage), backgroundView.width)
        }
    }
}
