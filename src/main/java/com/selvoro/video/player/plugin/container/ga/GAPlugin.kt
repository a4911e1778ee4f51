/*
 * Reports video playback to Google Analytics as event hits from a container plugin. Playback and
 * container events go to handlers that update a Session's watch-time, loading, seek and ad state.
 * Each handler then builds one event hit through GASchema and sends it to every configured
 * tracker. A periodic timer, started by the first PLAYING event, adds up watched time and sends a
 * hit at each whole minute of position. Hits go out only while the session holds VideoInfo, which
 * comes from media-metadata bundles and is cleared when a source loads, unless its mime type is
 * VIDEO_ID or DRM.
 */
package com.selvoro.video.player.plugin.container.ga

import android.os.Bundle
import android.support.annotation.Keep

import com.selvoro.video.player.PlayerOption
import com.selvoro.video.player.base.PlayerEvent
import com.selvoro.video.player.base.PlayerMimeType
import com.selvoro.video.player.base.PlaybackEvent
import com.selvoro.video.player.logging.Logger
import com.selvoro.video.player.plugin.container.UserInfo
import com.selvoro.video.player.plugin.container.VideoInfo
import com.selvoro.video.player.util.OptionsParser
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker

import io.clappr.player.base.Callback
import io.clappr.player.base.ClapprOption
import io.clappr.player.base.Event
import io.clappr.player.base.InternalEvent
import io.clappr.player.base.NamedType
import io.clappr.player.base.Options
import io.clappr.player.components.Container
import io.clappr.player.components.Playback
import io.clappr.player.periodicTimer.PeriodicTimeElapsedHandler
import io.clappr.player.plugin.container.ContainerPlugin

import kotlin.math.floor

@Keep
class GAPlugin(container: Container) : ContainerPlugin(container) {

    @Keep
    companion object : NamedType {
        override val name = "GAPlugin"
    }

    /**
     * Pairs a tracking id, kept as name, with its tracker. The name is written into every hit sent
     * through this entry, and notifyError uses it to pick out the main tracker.
     */
    class TrackerEntry(val name: String, val tracker: Tracker) {
        fun sendHits(params: Map<String, String>) =
            tracker.send(params)
    }

    /**
     * Per-playback state read by GASchema when it fills hits. secondsWatched is zeroed after each
     * hit that reports it, while totalSecondsWatched is cleared only by reset.
     */
    class Session(
        private val container: Container) {

        var videoInfo: VideoInfo? = null
        var userInfo: UserInfo? = null
        val milestones: MutableList<Int> = mutableListOf()
        var secondsWatched: Double = 0.0
        var totalSecondsWatched: Double = 0.0
            private set
        var lastMilestone: Int = 0
        var started = false
        var seeking = false
        var paused = false
            private set
        var ended = false
            private set
        var adPlaying = false
            private set
        var loadingSeconds: Double = 0.0
        var startedAtPosition = false
            private set
        private var playbackStartMillis: Long = 0
        private var loadingStartMillis: Long = 0
        private var loading = false
        private var lastPosition: Double = 0.0

        init {
            readStartOption()
        }

        private fun isLiveWithInfo() = videoInfo != null && isLive()

        /**
         * Adds watched time, but only while started, not paused and not loading. For non-live
         * media, a lastPosition of 10.0 and a current position of 10.2 add 0.2 to both counters.
         * For live media, a playbackStartMillis of 0 adds nothing, but the clock is restarted so
         * the next tick measures from now.
         */
        fun accumulateWatchedTime() {
            if (!started || paused || loading) return
            val previousPosition = lastPosition
            // Live streams count wall-clock time; other media count the advance of the playback position
            val diff = if (isLiveWithInfo()) {
                val now = currentTimeMillis()
                val diff = if (playbackStartMillis > 0) (now - playbackStartMillis) / 1000.0 else 0.0
                playbackStartMillis = now
                diff
            } else {
                lastPosition = getPlaybackPosition()
                lastPosition - previousPosition
            }
            secondsWatched += diff
            totalSecondsWatched += diff
        }

        /**
         * WILL_SEEK passes true: this clears lastMilestone so a milestone can fire again and banks
         * the time up to the seek point. DID_SEEK passes false: this moves lastPosition to the new
         * position so the jump is not counted as watched.
         */
        fun seek(startSeek: Boolean) {
            if (startSeek) {
                lastMilestone = 0
                accumulateWatchedTime()
            } else {
                seeking = true
                lastPosition = getPlaybackPosition()
            }
        }

        fun isLive() = container.playback?.mediaType == Playback.MediaType.LIVE

        fun reset() {
            milestones.clear()
            lastPosition = 0.0
            secondsWatched = 0.0
            totalSecondsWatched = 0.0
            lastMilestone = 0
            loadingSeconds = 0.0
            loadingStartMillis = 0
            playbackStartMillis = 0
            loading = false
            started = false
            paused = false
            seeking = false
            ended = false
            adPlaying = false
            startedAtPosition = false
        }

        /**
         * Only an Int START_AT above zero counts as starting at a position. A missing or non-Int
         * value gives false.
         */
        fun readStartOption() {
            val startTime = (container.options[ClapprOption.START_AT.value] as? Int) ?: 0
            startedAtPosition = startTime > 0
        }

        fun currentTimeMillis() = System.currentTimeMillis()

        fun startPlayback() {
            stopLoading()
            playbackStartMillis = currentTimeMillis()
            lastPosition = getPlaybackPosition()
            paused = false
            ended = false
        }

        fun startAdPlayback() {
            stopLoading()
            adPlaying = true
        }

        fun endAdPlayback() {
            adPlaying = false
        }

        /**
         * The guard keeps repeated stalls from restarting the loading clock. Time played before
         * the stall is banked first, and the live clock is zeroed until startPlayback sets it
         * again.
         */
        fun startLoading() {
            if (loading) return
            accumulateWatchedTime()
            loadingStartMillis = currentTimeMillis()
            playbackStartMillis = 0
            loading = true
        }

        /**
         * Banks time before setting paused, because accumulateWatchedTime returns early once
         * paused is true.
         */
        fun pausePlayback() {
            stopLoading()
            accumulateWatchedTime()
            playbackStartMillis = 0
            paused = true
        }

        /**
         * reset clears ended, so it has to be set afterwards.
         */
        fun markEnded() {
            reset()
            ended = true
        }

        /**
         * For live media, the total seconds watched stand in as the position. A NaN position or a
         * missing playback gives 0.0, and the trailing elvis covers the null a safe call can
         * return.
         */
        fun getPlaybackPosition(): Double {
            return when {
                isLiveWithInfo() -> totalSecondsWatched
                container.playback?.position?.isNaN() == false -> container.playback?.position
                else -> 0.0
            } ?: 0.0
        }

        fun getPlaybackDuration(): Double {
            return when {
                isLiveWithInfo() -> totalSecondsWatched
                container.playback?.duration?.isNaN() == false -> container.playback?.duration
                else -> 0.0
            } ?: 0.0
        }

        /**
         * loadingSeconds is overwritten, not added to. A loading start at 1000 ms and an end at
         * 3500 ms give 2.5.
         */
        fun stopLoading() {
            if (!loading) return
            val now = currentTimeMillis()
            loadingSeconds = (now - loadingStartMillis) / 1000.0
            loadingStartMillis = 0
            loading = false
        }
    }

    private lateinit var analytics: GoogleAnalytics
    /**
     * Runs onProgressUpdate on each tick with an interval of 200. It is started in onPlay and
     * cancelled in resetGoogleAnalytics.
     */
    internal val progressElapsedHandler = PeriodicTimeElapsedHandler(200L) {
        onProgressUpdate()
    }
    private var gaPlayerTrack: TrackerEntry? = null
    private val session = Session(container)

    internal var trackers: MutableList<TrackerEntry> = mutableListOf()

    /**
     * True only when GA is initialized, at least one tracker exists and video info has been
     * loaded.
     */
    val active: Boolean
       get() = analytics.isInitialized && trackers.isNotEmpty() && session.videoInfo != null

    /**
     * Each GA_EXTRAS map entry becomes a hit parameter whose key gets an "&" prefix. Keys and
     * values are cast to String.
     */
    private fun addExtras(eventBuilder: HitBuilders.EventBuilder, options: Options) {
        (options[PlayerOption.GA_EXTRAS.value] as? Map<*, *>)?.forEach {
            eventBuilder.set("&${(it.key as String)}", (it.value as String))
        }
    }

    private fun addTrackId(eventBuilder: HitBuilders.EventBuilder, trackId: String) =
        GASchema.setTrackId(eventBuilder, trackId)

    private fun addCustomDimensions(eventBuilder: HitBuilders.EventBuilder) =
        GASchema.setCustomDimensions(eventBuilder, context, session, container.options)

    private fun addCustomMetrics(eventBuilder: HitBuilders.EventBuilder, action: GAAction) =
        GASchema.setCustomMetrics(eventBuilder, action, session)

    private fun addGeneralParams(eventBuilder: HitBuilders.EventBuilder, action: GAAction) =
        GASchema.setGeneralParams(eventBuilder, context, action, session, container.options)

    /**
     * Rebuilds the list with the main tracker first, then an optional product tracker from
     * GA_PRODUCT_UA. It does nothing when setup never created the main tracker, and each call
     * makes a new product tracker.
     */
    private fun configureTrackers() {
        if (gaPlayerTrack != null) {
            trackers.clear()
            trackers.add(gaPlayerTrack!!)
            (container.options[PlayerOption.GA_PRODUCT_UA.value] as? String)?.let {
                val tracker = analytics.newTracker(it)
                trackers.add(TrackerEntry(it, tracker))
            }
        }
    }

    /**
     * A single builder is shared across trackers, and the track id is overwritten before each
     * build, so every hit carries its own tracker's id. After sending, the counters this action
     * reports are zeroed, so the next hit covers only the new interval.
     */
    private fun notify(action: GAAction) {
        if (session.videoInfo != null) {
            val eventBuilder = HitBuilders.EventBuilder()
            addCustomDimensions(eventBuilder)
            addCustomMetrics(eventBuilder, action)
            addGeneralParams(eventBuilder, action)
            addExtras(eventBuilder, container.options)
            trackers.forEach {
                addTrackId(eventBuilder, it.name)
                val metrics = eventBuilder.build()
                // Only the custom-metric keys, those starting with "&cm", are logged.
                Logger.debug(name, "Sending ${it.name}:$action:${metrics.filterKeys { k ->
                    (k as String).startsWith("&cm")
                }}")
                it.sendHits(metrics)
            }
            if (action.trackLoading) session.loadingSeconds = 0.0
            if (action.trackSecondsWatched) session.secondsWatched = 0.0
            if (action.trackSeek) session.seeking = false
        }
    }

    /**
     * Builds a slash-separated description of the session state and logs it. It is sent as a
     * non-fatal exception only to the tracker whose name matches the parsed trackingId.
     */
    private fun notifyError(errorType: String, videoInfo: VideoInfo, isLive: Boolean) {
        val desc = "$isLive/${session.getPlaybackPosition()}/${session.secondsWatched}/" +
            "${session.totalSecondsWatched}/${session.lastMilestone}/" +
            "${container.playback?.state}/${session.seeking}/" +
            "${videoInfo.summary()}/$errorType/6.3.0"

        Logger.error(name, desc)

        trackers.filter { m ->
            m.name == OptionsParser.parse(container.options).trackingId
        }.forEach {
            it.tracker.send(HitBuilders.ExceptionBuilder().setDescription(desc).setFatal(false).build())
        }
    }

    /**
     * The guard sends COMPLETE at most once. markEnded clears started, so later events are ignored
     * until the next PLAYING.
     */
    private fun onComplete() {
        if (!session.adPlaying && session.started && !session.ended) {
            notify(GAAction.COMPLETE)
            session.markEnded()
        }
    }

    /**
     * Same guard as onComplete, so a stop after completion sends no second END.
     */
    private fun onStop() {
        if (!session.adPlaying && session.started && !session.ended) {
            notify(GAAction.END)
            session.markEnded()
        }
    }

    private fun onProgressUpdate() {
        if (!session.adPlaying && session.started && container.playback?.state == Playback.State.PLAYING) {
            session.accumulateWatchedTime()
            verifyMilestone()
        }
    }

    /**
     * Pausing the session first lets the PAUSE hit carry the watched time up to the pause.
     */
    private fun onPause() {
        if (session.adPlaying || !session.started) return
        session.pausePlayback()
        notify(GAAction.PAUSE)
    }

    /**
     * The first PLAYING after construction or a reset sends START and starts the timer. Later ones
     * send PLAY.
     */
    private fun onPlay() {
        if (session.adPlaying) return
        session.startPlayback()
        notify(
            if (session.started) {
                GAAction.PLAY
            } else {
                progressElapsedHandler.start()
                session.started = true
                GAAction.START
            }
        )
    }

    /**
     * A null bundle clears both the video info and the user info.
     */
    fun onVideoLoad(bundle: Bundle?) {
        session.videoInfo = bundle?.getParcelable("videoInfo")
        session.userInfo = bundle?.getParcelable("userInfo")
    }

    private fun onSeek(startSeek: Boolean) {
        if (!session.adPlaying && session.started) {
            session.seek(startSeek)
        }
    }

    private fun onLoading() {
        if (!session.adPlaying) {
            session.startLoading()
        }
    }

    /**
     * Unlike the other end handlers, this is not gated on started or adPlaying.
     */
    private fun onError() {
        if (!session.ended) {
            notify(GAAction.END)
            session.markEnded()
        }
    }

    private fun resetGoogleAnalytics() {
        progressElapsedHandler.cancel()
        trackers.clear()
        session.reset()
    }

    /**
     * An uninitialized GoogleAnalytics instance is treated as a failure. Any exception resets the
     * plugin and logs, which leaves trackers empty so active is false.
     */
    private fun setUpGoogleAnalytics() {
        try {
            analytics = GoogleAnalytics.getInstance(context)
            if (!analytics.isInitialized) throw Exception()
            val id = OptionsParser.parse(container.options).trackingId
            val tracker = analytics.newTracker(id)
            gaPlayerTrack = TrackerEntry(id, tracker)
            configureTrackers()
        } catch (throwable: Exception) {
            resetGoogleAnalytics()
            Logger.error(name, "Invalid settings. Aborting GA. $throwable")
        }
    }

    /**
     * Content is paused before the ad starts so ad time is not counted. adPlaying then blocks the
     * content handlers.
     */
    private fun onPlayAd() {
        if (!session.paused) {
            onPause()
        }
        session.startAdPlayback()
    }

    private fun onAdComplete() {
        session.endAdPlayback()
    }

    /**
     * stopListening drops every subscription, including those on the old playback and on the
     * container. That is why the container listeners are registered again below. With no playback,
     * only the container listeners are set.
     */
    private fun handlePlaybackChanged() {
        stopListening()

        if (container.playback != null) {
            listenTo(container.playback!!, PlaybackEvent.DID_LOAD_MEDIA_METADATA.value, Callback.wrap {
                onVideoLoad(it)
            })
            listenTo(container.playback!!, Event.PLAYING.value, Callback.wrap {
                onPlay()
            })
            listenTo(container.playback!!, Event.STALLED.value, Callback.wrap {
                onLoading()
            })
            listenTo(container.playback!!, Event.WILL_SEEK.value, Callback.wrap {
                onSeek(true)
            })
            listenTo(container.playback!!, Event.DID_SEEK.value, Callback.wrap {
                onSeek(false)
            })
            listenTo(container.playback!!, Event.WILL_PAUSE.value, Callback.wrap {
                onPause()
            })
            listenTo(container.playback!!, Event.DID_COMPLETE.value, Callback.wrap {
                onComplete()
            })
            listenTo(container.playback!!, Event.WILL_STOP.value, Callback.wrap {
                onStop()
            })
            listenTo(container.playback!!, Event.ERROR.value, Callback.wrap {
                onError()
            })
            listenTo(container.playback!!, PlayerEvent.WILL_PLAY_AD.value, Callback.wrap {
                onPlayAd()
            })
            listenTo(container.playback!!, PlayerEvent.DID_COMPLETE_AD.value, Callback.wrap {
                onAdComplete()
            })
        }

        listenTo(container, InternalEvent.WILL_LOAD_SOURCE.value, Callback.wrap {
            resetVideoInfoAndUserInfo(container)
        })

        listenTo(container, InternalEvent.DID_CHANGE_PLAYBACK.value, Callback.wrap {
           handlePlaybackChanged()
        })

        listenTo(container, InternalEvent.DID_UPDATE_OPTIONS.value, Callback.wrap {
            updateOptions()
        })
    }

    /**
     * A change to START_AT or GA_PRODUCT_UA takes effect here.
     */
    private fun updateOptions() {
        session.readStartOption()
        configureTrackers()
    }

    /**
     * Fires when the floored position is an exact multiple of 60 and at least 60. For example, a
     * position of 120.4 floors to 120 and gives milestone 2. Later ticks within that second give 2
     * again and are skipped. A lastMilestone beyond the duration in minutes is reported as a
     * "position" error before the update.
     */
    private fun verifyMilestone() {
        val playbackPosition = session.getPlaybackPosition()

        if (playbackPosition < 60) return

        if (((floor(playbackPosition)) % 60) == .0) {
            val milestone = (playbackPosition / 60).toInt()
            if (milestone != session.lastMilestone) {
                val videoInfo = session.videoInfo
                if (videoInfo != null && session.lastMilestone > (session.getPlaybackDuration() / 60)) {
                    notifyError("position", videoInfo, session.isLive())
                }

                session.lastMilestone = milestone
                notify(GAAction.MILESTONE)
            }
        }
    }

    /**
     * VIDEO_ID and DRM sources keep their info across source loads; all other sources drop it.
     */
    private fun resetVideoInfoAndUserInfo(container: Container) {
        val mimeType = container.options.mimeType
        if (mimeType != PlayerMimeType.VIDEO_ID.value && mimeType != PlayerMimeType.DRM.value) {
            session.videoInfo = null
            session.userInfo = null
        }
    }

    /**
     * Setup runs before any listener is added. Only container-level listeners are added here;
     * playback listeners are attached when DID_CHANGE_PLAYBACK fires.
     */
    init {
        setUpGoogleAnalytics()
        listenTo(container, InternalEvent.DID_CHANGE_PLAYBACK.value, Callback.wrap {
            handlePlaybackChanged()
        })
        listenTo(container, InternalEvent.WILL_LOAD_SOURCE.value, Callback.wrap {
            resetVideoInfoAndUserInfo(container)
        })
    }

    /**
     * Cancels the timer and clears trackers and the session before the base class tears down.
     */
    override fun destroy() {
        resetGoogleAnalytics()
        super.destroy()
    }
}
