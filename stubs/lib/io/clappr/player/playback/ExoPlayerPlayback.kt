/* Stand-in for the Clappr player's ExoPlayer playback (io.clappr.player.playback): plays an HLS playlist as a timeline (state, position, duration, events) without decoding video. */
package io.clappr.player.playback

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.text.CaptionStyleCompat
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import io.clappr.player.base.ClapprOption
import io.clappr.player.base.ErrorCode
import io.clappr.player.base.ErrorInfo
import io.clappr.player.base.Event
import io.clappr.player.base.Options
import io.clappr.player.components.Playback
import io.clappr.player.components.PlaybackSupportInterface
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

open class ExoPlayerPlayback(source: String, mimeType: String? = null, options: Options = Options()) : Playback(source, mimeType, options) {
    companion object : PlaybackSupportInterface {
        override val name: String = "exoplayer"
        private val mimeTypes = setOf("application/x-mpegurl", "application/vnd.apple.mpegurl")

        override fun supportsSource(source: String, mimeType: String?) =
            source.startsWith("http") && (mimeType == null || mimeType.lowercase() in mimeTypes)
    }

    protected val bandwidthMeter = DefaultBandwidthMeter()
    protected var trackSelector: DefaultTrackSelector? = null
    protected var player: ExoPlayer? = null
    var captionStyle: CaptionStyleCompat? = null
        private set

    private val handler = Handler(Looper.getMainLooper())
    private val ticker = Runnable { tick() }
    private var currentState = State.NONE
    private var playWhenReady = false
    private var prepared = false
    private var destroyed = false
    private var live = false
    private var mediaDuration = Double.NaN
    /** VOD: the position; live: the seconds behind the live edge. Fixed at [since]. */
    private var offset = ((options[ClapprOption.START_AT.value] as? Int) ?: 0).toDouble()
    private var since = SystemClock.elapsedRealtime()
    private var dvrInUse = false

    override fun getState() = currentState
    override fun getMediaType() = if (!prepared) MediaType.UNKNOWN else if (live) MediaType.LIVE else MediaType.VOD
    override val canPlay get() = currentState != State.ERROR
    override val canPause get() = currentState == State.PLAYING || currentState == State.STALLED
    override val canSeek get() = prepared && (!live || isDvrAvailable)
    override val duration get() = if (prepared) mediaDuration else Double.NaN
    override val position get() = if (live) (mediaDuration - current()).coerceAtLeast(0.0) else current()
    override val currentDate: Long? get() = if (live) System.currentTimeMillis() / 1000 - mediaDuration.toLong() else null
    override val isDvrAvailable get() = live && mediaDuration >= minDvrSize
    override val isDvrInUse get() = dvrInUse

    open fun configureTrackSelector() {
        trackSelector = DefaultTrackSelector(AdaptiveTrackSelection.Factory(bandwidthMeter))
    }

    open fun getSubtitleStyle() = CaptionStyleCompat(-1, 0, 0, CaptionStyleCompat.EDGE_TYPE_NONE, 0, null)

    open fun addListeners() {}

    open fun removeListeners() {}

    private fun elapsed() = (SystemClock.elapsedRealtime() - since) / 1000.0

    private fun current() = when {
        !prepared -> offset
        live -> if (currentState == State.PLAYING) offset else offset + elapsed()
        currentState == State.PLAYING -> (offset + elapsed()).coerceAtMost(mediaDuration)
        else -> offset
    }

    private fun fix() {
        offset = current()
        since = SystemClock.elapsedRealtime()
    }

    override fun play(): Boolean {
        if (currentState == State.PLAYING || currentState == State.ERROR) return currentState == State.PLAYING
        trigger(Event.WILL_PLAY.value)
        if (destroyed) return false
        playWhenReady = true
        if (prepared) start() else if (currentState != State.STALLED) prepare()
        return true
    }

    private fun prepare() {
        currentState = State.STALLED
        trigger(Event.STALLED.value)
        configureTrackSelector()
        captionStyle = getSubtitleStyle()
        thread {
            // Only the playlist text is fetched, once, off the main thread, and the result comes
            // back through the main-thread handler. ExoPlayer, which the library's playback uses,
            // also loads the media segments and keeps reloading a live playlist as it grows. Here,
            // mediaDuration keeps the value from this single read.
            val playlist = runCatching { load() }
            handler.post { if (!destroyed) prepared(playlist) }
        }
    }

    /** Reads the playlist: the sum of its segments is the duration; no end tag means live. */
    private fun load(): Pair<Double, Boolean> {
        val connection = URL(source).openConnection() as HttpURLConnection
        try {
            if (connection.responseCode != 200) throw IOException("HTTP ${connection.responseCode} for $source")
            val lines = connection.inputStream.bufferedReader().readLines().map { it.trim() }
            if (lines.firstOrNull() != "#EXTM3U") throw IOException("Not a playlist: $source")
            // A multivariant playlist lists variant streams rather than segments, so it has
            // neither #EXTINF nor #EXT-X-ENDLIST tags. Here it therefore reads as live with a
            // duration of 0, while ExoPlayer follows it to a variant's media playlist.
            val duration = lines.filter { it.startsWith("#EXTINF:") }.sumOf { it.substringAfter(':').substringBefore(',').toDouble() }
            return duration to !lines.contains("#EXT-X-ENDLIST")
        } finally {
            connection.disconnect()
        }
    }

    private fun prepared(playlist: Result<Pair<Double, Boolean>>) {
        val (duration, isLive) = playlist.getOrElse {
            currentState = State.ERROR
            trigger(Event.ERROR.value, Bundle().apply { putParcelable(Event.ERROR.value, ErrorInfo(it.message ?: "", ErrorCode.PLAYBACK_ERROR)) })
            return
        }
        mediaDuration = duration
        live = isLive
        offset = if (live) 0.0 else offset.coerceIn(0.0, duration)
        prepared = true
        player = ExoPlayer().also {
            addListeners()
            it.setTracks(TrackGroupArray(), TrackSelectionArray())
        }
        trigger(Event.READY.value)
        if (live) trigger(Event.DID_CHANGE_DVR_AVAILABILITY.value, dvrBundle())
        if (playWhenReady) start()
    }

    private fun start() {
        if (!live && offset >= mediaDuration) offset = 0.0
        fix()
        currentState = State.PLAYING
        trigger(Event.PLAYING.value)
        updateDvr()
        handler.removeCallbacks(ticker)
        handler.postDelayed(ticker, 1000)
    }

    private fun tick() {
        if (currentState != State.PLAYING) return
        positionUpdate()
        if (!live && position >= mediaDuration) {
            fix()
            currentState = State.IDLE
            trigger(Event.DID_COMPLETE.value)
        } else {
            handler.postDelayed(ticker, 1000)
        }
    }

    private fun positionUpdate() = trigger(Event.POSITION_UPDATE.value, Bundle().apply {
        putDouble("time", position)
        putDouble("percentage", if (duration > 0) position / duration * 100 else 0.0)
    })

    private fun dvrBundle() = Bundle().apply {
        putBoolean("available", isDvrAvailable)
        putBoolean("inUse", dvrInUse)
    }

    private fun updateDvr() {
        val inUse = isDvrAvailable && current() >= 1.0
        if (inUse != dvrInUse) {
            dvrInUse = inUse
            trigger(Event.DID_CHANGE_DVR_STATUS.value, dvrBundle())
        }
    }

    override fun pause(): Boolean {
        if (!canPause) return false
        trigger(Event.WILL_PAUSE.value)
        fix()
        playWhenReady = false
        currentState = State.PAUSED
        handler.removeCallbacks(ticker)
        trigger(Event.DID_PAUSE.value)
        return true
    }

    override fun stop(): Boolean {
        trigger(Event.WILL_STOP.value)
        handler.removeCallbacks(ticker)
        playWhenReady = false
        if (currentState != State.ERROR) currentState = State.IDLE
        offset = 0.0
        since = SystemClock.elapsedRealtime()
        trigger(Event.DID_STOP.value)
        return true
    }

    override fun seek(seconds: Int): Boolean {
        if (!canSeek) return false
        trigger(Event.WILL_SEEK.value)
        offset = (if (live) mediaDuration - seconds else seconds.toDouble()).coerceIn(0.0, mediaDuration)
        since = SystemClock.elapsedRealtime()
        trigger(Event.DID_SEEK.value)
        positionUpdate()
        updateDvr()
        return true
    }

    override fun seekToLivePosition(): Boolean {
        if (!live) return false
        offset = 0.0
        since = SystemClock.elapsedRealtime()
        positionUpdate()
        updateDvr()
        return true
    }

    override fun destroy() {
        destroyed = true
        handler.removeCallbacks(ticker)
        if (player != null) removeListeners()
        player = null
        super.destroy()
    }
}
