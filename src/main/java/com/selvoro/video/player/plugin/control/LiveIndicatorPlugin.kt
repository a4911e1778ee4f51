/*
 * Shows a live badge or a button that returns to live in the media control's bottom-left slot,
 * depending on the active playback's media type and its DVR events. Construction styles the texts,
 * wires the button, sets the first visibility and subscribes to the core's active-playback
 * changes. On each change it drops the listener ids kept for the previous playback and subscribes
 * to DVR status and availability on the new one. Those callbacks, seeking and rebinding all feed
 * into updateLiveIndicatorVisibility.
 */
package com.selvoro.video.player.plugin.control

import android.graphics.Typeface
import android.os.Bundle
import android.support.annotation.Keep
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.selvoro.video.player.R
import com.selvoro.video.player.util.CaptionUtils
import com.selvoro.video.player.util.CustomTypefaceSpan
import io.clappr.player.base.BaseObject
import io.clappr.player.base.Callback
import io.clappr.player.base.Event
import io.clappr.player.base.InternalEvent
import io.clappr.player.base.NamedType
import io.clappr.player.components.Core
import io.clappr.player.components.Playback
import io.clappr.player.plugin.control.MediaControl

/**
 * Displays the indicator of live broadcasting.
 *
 * If the media type is `Playback.MediaType.LIVE` or DVR is available, the indicator will be visible.
 * _Listen to_ `Event.DID_CHANGE_DVR_STATUS` to check if Dvr is in use.
 * If in use, a user can use the button to go back to live playing.
 *
 */
@Keep
open class LiveIndicatorPlugin(core: Core) : MediaControl.Plugin(core) {
    @Keep
    companion object : NamedType {
        override val name: String?
            get() = "liveIndicator"

        /**
         * Held in the companion, so they are loaded once, on first use, from BaseObject.context,
         * and shared by every instance.
         */
        val typefaceOpenSansBold: Typeface by lazy { CaptionUtils.openSansBold(BaseObject.context) }
        val typefaceOpenSansRegular: Typeface by lazy { CaptionUtils.openSansRegular(BaseObject.context) }
    }

    override var panel = MediaControl.Plugin.Panel.BOTTOM
    override var position = MediaControl.Plugin.Position.LEFT

    override val view by lazy {
        LayoutInflater.from(BaseObject.context).inflate(R.layout.live_indicator_plugin, null) as ViewGroup
    }

    open val watchLiveButton: TextView by lazy {
        view.findViewById(R.id.watch_live_button) as TextView
    }

    open val watchingLiveTextView: TextView by lazy {
        view.findViewById(R.id.watching_live_textview) as TextView
    }

    /**
     * Ids returned by listenTo for the current playback only, kept so they can be stopped on a
     * playback change or on destroy.
     */
    private val playbackListenerIds = mutableListOf<String>()

    /**
     * The lazy views are declared above, so the first access here inflates the layout before any
     * styling or visibility change touches it.
     */
    init {
        setupFontFamily()
        setWatchLiveOnClickListener()
        updateLiveIndicatorVisibility()

        listenTo(core, InternalEvent.DID_CHANGE_ACTIVE_PLAYBACK.value, object : Callback {
            override fun invoke(bundle: Bundle?) {
                bindPlaybackEventListeners()
            }
        })
    }

    private fun listenToDidChangeDvrAvailability(playback: Playback) {
        playbackListenerIds.add(listenTo(playback, Event.DID_CHANGE_DVR_AVAILABILITY.value, object : Callback {
            override fun invoke(bundle: Bundle?) {
                updateLiveIndicatorVisibility(bundle)
            }
        }))
    }

    private fun listenToDidChangeDvrStatus(playback: Playback) {
        playbackListenerIds.add(listenTo(playback, Event.DID_CHANGE_DVR_STATUS.value, object : Callback {
            override fun invoke(bundle: Bundle?) {
                updateLiveIndicatorVisibility(bundle)
            }
        }))
    }

    /**
     * Does nothing without an active playback. The refresh passes no bundle, so DVR-in-use reads
     * as false and the button hides right after the jump.
     */
    private fun seekToLive() {
        core.activePlayback?.let {
            it.seekToLivePosition()
            it.play()
            updateLiveIndicatorVisibility()
        }
    }

    private fun setWatchLiveOnClickListener() {
        watchLiveButton.setOnClickListener {
            seekToLive()
        }
    }

    private fun setupFontFamily() {
        // Text before the first space gets the regular face, and text from that space to the end
        // gets bold. For "ab cd", 0..2 is regular and 2..5 is bold.
        val spannableString = watchLiveButton.text.let {
            val spanBuilder = SpannableStringBuilder(it)
            val firstSpace = it.indexOf(" ")
            spanBuilder.setSpan(CustomTypefaceSpan(typefaceOpenSansRegular), 0, firstSpace, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spanBuilder.setSpan(CustomTypefaceSpan(typefaceOpenSansBold), firstSpace, it.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            spanBuilder
        }

        watchLiveButton.text = spannableString

        watchingLiveTextView.typeface = LiveIndicatorPlugin.typefaceOpenSansBold
    }

    private fun stopPlaybackListeners() {
        playbackListenerIds.forEach {
            stopListening(it)
        }
        playbackListenerIds.clear()
    }

    /**
     * Without a bundle both DVR flags are false, so only the media type counts. A missing key in a
     * bundle also reads as false, so a status event alone never sets availability. For example,
     * LIVE with inUse=true shows the view and the button and hides the badge.
     */
    private fun updateLiveIndicatorVisibility(extra: Bundle? = null) {
        val dvrAvailable = extra?.getBoolean("available") ?: false
        val mediaType = core.activePlayback?.mediaType
        val isLive = mediaType == Playback.MediaType.LIVE
        val isDvrInUse = extra?.getBoolean("inUse") ?: false

        view.visibility = if (isLive || dvrAvailable) View.VISIBLE else View.GONE
        watchLiveButton.visibility = if (isDvrInUse) View.VISIBLE else View.GONE
        watchingLiveTextView.visibility = if (isDvrInUse || !isLive) View.GONE else View.VISIBLE
    }

    /**
     * Stopping first keeps the old playback's callbacks from firing and the id list from growing.
     * The refresh resets the visibility to the new media type before any DVR event arrives.
     */
    open fun bindPlaybackEventListeners() {
        stopPlaybackListeners()
        updateLiveIndicatorVisibility()

        core.activePlayback?.run {
            listenToDidChangeDvrStatus(this)
            listenToDidChangeDvrAvailability(this)
        }
    }

    /**
     * Playback subscriptions are stopped before the base teardown runs.
     */
    override fun destroy() {
        stopPlaybackListeners()
        super.destroy()
    }
}
