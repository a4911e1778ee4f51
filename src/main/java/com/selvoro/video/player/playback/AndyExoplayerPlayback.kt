/*
 * Extends the Clappr ExoPlayer playback to cap video tracks at the physical display size, let an
 * option force the live media type, default the minimum DVR size and apply a fixed subtitle style.
 * A nested listener logs each track group and selection whenever ExoPlayer reports a track change.
 * It is added and removed right after the parent's own listeners, so its lifetime on the player
 * follows theirs. The companion reuses the parent's name and source check, so both accept the same
 * sources.
 */
package com.selvoro.video.player.playback

import android.support.annotation.Keep
import com.selvoro.video.player.base.InternalOption
import com.selvoro.video.player.util.CaptionUtils
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.text.CaptionStyleCompat
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.util.Util
import io.clappr.player.base.BaseObject
import io.clappr.player.base.ClapprOption
import io.clappr.player.base.Options
import io.clappr.player.components.Playback
import io.clappr.player.components.PlaybackSupportInterface
import io.clappr.player.log.Logger
import io.clappr.player.playback.ExoPlayerPlayback

@Keep
class AndyExoplayerPlayback(
        source: String, mimeType: String? = null, options: Options = Options())
    : ExoPlayerPlayback(source, mimeType, options) {

    private val DEFAULT_MIN_DVR_SIZE = 120
    private val tracksLoggerListener = TracksLogger()

    override fun configureTrackSelector() {
        // The adaptive selection shares the parent's bandwidth meter, which `getBandwidthMeter`
        // also exposes.
        val trackSelectionFactory = AdaptiveTrackSelection.Factory(bandwidthMeter)
        val trackSelector = DefaultTrackSelector(trackSelectionFactory)
        val screenSize = Util.getPhysicalDisplaySize(BaseObject.context)

        Logger.debug(tag, "Screen size: ${screenSize.y}/${screenSize.x}")
        // Caps selectable tracks at the display dimensions, passing the y value first and the x
        // value second.
        trackSelector.parameters = trackSelector.parameters.buildUpon()
                .setMaxVideoSize(screenSize.y, screenSize.x)
                .build()

        // Replaces the parent's selector with this capped one.
        super.trackSelector = trackSelector
    }

    internal fun getBandwidthMeter() = bandwidthMeter

    override fun getMediaType(): Playback.MediaType {
        // The safe cast treats a non-String option the same as a missing one.
        val customMediaType = options.options[InternalOption.MEDIA_TYPE.value] as? String
        // Only "Live" overrides the detected media type; anything else falls back to the parent
        if (customMediaType != null) {
            // Case-insensitive, so "live" or "LIVE" also force LIVE.
            if (customMediaType.equals("Live", true))
                return Playback.MediaType.LIVE
        }
        return super.getMediaType()
    }


    override fun getMinDvrSize(): Int {
        // A MIN_DVR_SIZE option that is missing or not an Int yields 120.
        return (options[ClapprOption.MIN_DVR_SIZE.value] as? Int) ?: DEFAULT_MIN_DVR_SIZE
    }

    /**
     * Nullable because the parent's player may not exist yet.
     */
    internal fun getPlayer(): ExoPlayer? = player

    /**
     * Opaque white text over a black background at about 70% alpha, with a transparent window and
     * no edge. `toInt()` turns the ARGB literals, which are too large for Int, into negative Ints
     * with the same bits.
     */
    override fun getSubtitleStyle() =
            CaptionStyleCompat(
                    0xFFFFFFFF.toInt(),
                    0xB3000000.toInt(),
                    0x00000000,
                    CaptionStyleCompat.EDGE_TYPE_NONE,
                    0x00000000,
                    CaptionUtils.openSansRegular(BaseObject.context))

    override fun addListeners() {
        super.addListeners()

        // The same listener instance is removed in `removeListeners`, so the two calls must stay
        // paired.
        player?.addListener(tracksLoggerListener)
    }

    override fun removeListeners() {
        super.removeListeners()

        player?.removeListener(tracksLoggerListener)
    }

    /**
     * Logs use the companion's `tag`, so the output is grouped under the playback's name.
     */
    class TracksLogger : Player.DefaultEventListener() {
        override fun onTracksChanged(trackGroups: TrackGroupArray?, trackSelections: TrackSelectionArray?) {
            Logger.debug(tag, "onTracksChanged: ${trackGroups?.length}/${trackSelections?.length}")

            logTrackGroups(trackGroups)
            logTrackSelections(trackSelections)
        }

        private fun logTrackGroups(trackGroups: TrackGroupArray?) {
            trackGroups?.let {
                Logger.debug(tag, "All tracks")
                // The output is indexed as [group][track]. An empty array gives an empty range, so
                // only the header is printed.
                for (i in 0..(it.length - 1)) {
                    val trackGroup = it[i]
                    trackGroup?.let {

                        // The range starts at 0, so `index` and `n` are equal on every pass.
                        for ((index, n) in (0..(it.length - 1)).withIndex()) {
                            Logger.debug(tag, "[$i][$index] ${Format.toLogString(it.getFormat(n))}")
                        }
                    }
                }
            }
        }

        private fun logTrackSelections(selections: TrackSelectionArray?) {
            selections?.let { trackSelections ->
                Logger.debug(tag, "Available tracks")
                for (i in 0..(trackSelections.length - 1)) {
                    // A null entry is skipped, so renderers with no selection print nothing.
                    trackSelections[i]?.let {

                        // TrackSelection exposes `length()` as a method, unlike the `length` field
                        // of TrackGroup.
                        for ((index, n) in (0..(it.length() - 1)).withIndex()) {
                            Logger.debug(tag, "[$i][$index] ${Format.toLogString(it.getFormat(n))}")
                        }
                    }
                }
            }
        }
    }

    companion object : PlaybackSupportInterface {
        override val name: String = ExoPlayerPlayback.name

        val tag = "AndyExoplayerPlayback"

        override fun supportsSource(source: String, mimeType: String?): Boolean {
            return ExoPlayerPlayback.supportsSource(source, mimeType)
        }
    }
}
