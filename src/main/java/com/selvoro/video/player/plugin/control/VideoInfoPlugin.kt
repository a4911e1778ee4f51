/*
 * Shows a video's title and program name in the top-left panel of the media control. The view is
 * shown on entering fullscreen and hidden on leaving it, on render and when playback completes.
 * The text comes from the active container's options first, and otherwise from a VideoInfo read
 * out of the playback's metadata bundle. Each time the active playback changes, listeners on the
 * old playback are dropped and new ones are attached. Their ids are kept in playbackListenerIds so
 * that destroy can release them.
 */
package com.selvoro.video.player.plugin.control

import android.graphics.Typeface
import android.os.Bundle
import android.support.annotation.Keep
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.selvoro.video.player.R
import com.selvoro.video.player.base.InternalOption
import com.selvoro.video.player.base.PlaybackEvent
import com.selvoro.video.player.logging.Logger
import com.selvoro.video.player.plugin.container.VideoInfo
import com.selvoro.video.player.ui.TextViewUtils
import com.selvoro.video.player.util.CaptionUtils
import io.clappr.player.base.BaseObject
import io.clappr.player.base.Event
import io.clappr.player.base.InternalEvent
import io.clappr.player.base.NamedType
import io.clappr.player.components.Core
import io.clappr.player.plugin.control.MediaControl

@Keep
open class VideoInfoPlugin(core: Core) : MediaControl.Plugin(core) {

    override var position = MediaControl.Plugin.Position.LEFT
    override var panel = MediaControl.Plugin.Panel.TOP
    /**
     * Holds the last VideoInfo received; updateValue replaces it only when a bundle carries one,
     * so it survives playback switches.
     */
    var videoInfo: VideoInfo? = null
    /**
     * Inflated on first access without a parent; view returns it, and both label lookups depend on
     * it.
     */
    open val mainLayout: LinearLayout by lazy {
        LayoutInflater.from(BaseObject.context).inflate(R.layout.video_info_plugin, null) as LinearLayout
    }
    open val titleLabel: TextView by lazy {
        mainLayout.findViewById(R.id.title_label) as TextView
    }
    open val programLabel: TextView by lazy {
        mainLayout.findViewById(R.id.program_label) as TextView
    }
    private val playbackListenerIds = arrayListOf<String>()

    @Keep
    companion object: NamedType {
        override val name: String?
            get() = "videoInfo"
        // Each typeface is loaded once through lazy and shared by every instance of the plugin.
        val titleTypeface: Typeface by lazy { CaptionUtils.openSansRegular(BaseObject.context) }
        val programTypeface: Typeface by lazy { CaptionUtils.openSansRegular(BaseObject.context) }
    }

    /**
     * These core listeners last for the plugin's lifetime. configureTypeface runs before
     * configureVideoInfo, which may call show if the player is already fullscreen.
     */
    init {
        listenTo(core, InternalEvent.DID_CHANGE_ACTIVE_PLAYBACK.value) {
            setupPlaybackListeners()
        }

        listenTo(core, InternalEvent.DID_ENTER_FULLSCREEN.value) {
            show()
        }

        listenTo(core, InternalEvent.DID_EXIT_FULLSCREEN.value) {
            hide()
        }

        configureTypeface()
        configureVideoInfo()
    }

    private fun configureTypeface() {
        titleLabel.typeface = titleTypeface
        programLabel.typeface = programTypeface
    }

    private fun configureVideoInfo() {

        titleLabel.text = getVideoTitle(videoInfo)
        TextViewUtils.update(titleLabel)

        programLabel.text = getVideoProgram(videoInfo)
        TextViewUtils.update(programLabel)

        // The DID_ENTER_FULLSCREEN listener only catches later events, so a plugin created while
        // already fullscreen must show itself here.
        if (core.fullscreenState == Core.FullscreenState.FULLSCREEN) {
            show()
        }
    }

    /**
     * A String container option wins; a missing or non-String option falls through to videoInfo,
     * and with neither the label text is null.
     */
    private fun getVideoProgram(videoInfo: VideoInfo?) =
            core.activeContainer?.options?.get(InternalOption.VIDEO_PROGRAM.value) as? String
                    ?: videoInfo?.program

    private fun getVideoTitle(videoInfo: VideoInfo?) =
            (core.activeContainer?.options?.get(InternalOption.VIDEO_TITLE.value) as? String)
                    ?: videoInfo?.title


    private fun setupPlaybackListeners() {
        // A null bundle keeps the previous videoInfo and only re-read the new container's options.
        updateValue(null)
        Logger.log("VideoInfoPlugin", "bindEventListeners ${core.activePlayback?.name}")
        // Old listeners are cleared first so that a replaced playback can no longer update or hide
        // this view.
        stopPlaybackListeners()
        core.activePlayback?.let { playback ->
            playbackListenerIds += listenTo(playback, PlaybackEvent.DID_LOAD_MEDIA_METADATA.value) { bundle ->
                updateValue(bundle)
            }
            // Hides on completion even if the player is still fullscreen.
            playbackListenerIds += listenTo(playback, Event.DID_COMPLETE.value) {
                hide()
            }
        }
    }

    private fun stopPlaybackListeners() {
        playbackListenerIds.forEach { stopListening(it) }
        // Clearing after stopping means a later call won't stop the same ids again.
        playbackListenerIds.clear()
    }

    override fun destroy() {
        stopPlaybackListeners()
        super.destroy()
    }

    override val view: View?
        get() = mainLayout

    override fun render() {
        super.render()
        // Starts hidden; only fullscreen entry, or configureVideoInfo while fullscreen, shows it.
        hide()
    }

    open fun updateValue(bundle: Bundle?) {
        // A bundle without a "videoInfo" parcelable keeps the old value; the labels are recomputed
        // either way.
        bundle?.getParcelable<VideoInfo>("videoInfo")?.let { this.videoInfo = it }
        configureVideoInfo()
    }
}
