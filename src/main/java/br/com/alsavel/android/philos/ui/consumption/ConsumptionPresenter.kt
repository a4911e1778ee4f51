/*
 * Mediates between the consumption screen and the player and cast use cases. It maps orientation
 * to full or normal layouts, turns player events into messages and tapumes, and routes playback
 * either to the local player or to a cast device. Two flags carry the cast state: shouldCastMedia,
 * set when a device connects, makes play send media there, and isCasting marks a handover so that
 * a disconnect resumes playback locally. onViewCreated registers the player event and cast status
 * listeners, so it must run before those events can arrive.
 */
package br.com.alsavel.android.philos.ui.consumption

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan

import br.com.alsavel.android.philos.R
import br.com.alsavel.android.philos.cast.domain.cast.cast.Cast
import br.com.alsavel.android.philos.cast.domain.cast.cast.CastCallback
import br.com.alsavel.android.philos.cast.domain.cast.status.CastStatusCheckListener
import br.com.alsavel.android.philos.cast.domain.cast.status.CastStatusChecker
import br.com.alsavel.android.philos.player.domain.player.PlayerMedia
import br.com.alsavel.android.philos.player.domain.player.events.SetPlayerEventListener
import br.com.alsavel.android.philos.player.domain.player.events.SetPlayerEventListenerCallback
import br.com.alsavel.android.philos.player.domain.player.fullscreen.SetFullScreenPlayer
import br.com.alsavel.android.philos.player.domain.player.pause.Pause
import br.com.alsavel.android.philos.player.domain.player.play.Play
import br.com.alsavel.android.philos.player.domain.player.play.PlayCallback

import java.util.Timer
import java.util.TimerTask

open class ConsumptionPresenter(private val view: ConsumptionView,
                                private val setPlayerFullScreen: SetFullScreenPlayer,
                                private val setPlayerEventListener: SetPlayerEventListener,
                                private val play: Play,
                                private val pause: Pause,
                                private val resources: Resources,
                                private val castStatusChecker: CastStatusChecker,
                                private val cast: Cast) : PlayCallback, CastCallback, CastStatusCheckListener {

    /**
     * The last media given to play(media). While it is null, connect and disconnect events start
     * no playback.
     */
    private var playerMedia: PlayerMedia? = null
    private var isCasting: Boolean = false
    private var shouldCastMedia: Boolean = false

    /**
     * Handed to the player in onViewCreated. Error events show a message and then the tapume,
     * while full-screen events are forwarded to this presenter's own methods.
     */
    private val playerEventListenerCallback = object : SetPlayerEventListenerCallback {
        override fun showVideoNotFoundMessage() {
            view.showMessage(resources.getString(R.string.video_not_found))
            view.showTapume()
        }

        override fun showAuthenticationRequired() = view.showUnautheticatedTapume()

        override fun showSimultaneousAccessMessage() = view.showTapume()

        override fun showUnknowErrorMessage() {
            view.showMessage(resources.getString(R.string.unknow))
            view.showTapume()
        }

        override fun onPlayerFullScreen() { this@ConsumptionPresenter.onPlayerFullScreen() }

        override fun onPlayerNormalScreen() { this@ConsumptionPresenter.onPlayerNormalScreen() }
    }

    override fun onDeviceConnected() {
        shouldCastMedia = true
        // If media is already loaded it is cast at once; otherwise the flag alone makes the next
        // play(media) cast.
        playerMedia?.let { castMedia(it) }
    }

    override fun onDeviceNotConnected() = returnPlaybackToPlayerIfNeeded()

    override fun onNoDeviceAvailables() = returnPlaybackToPlayerIfNeeded()

    override fun onDeviceConnecting() {
        // Local playback is paused while the connection is set up.
        pause.with(true).execute()
        view.showCastTapume(SpannableString("Conectando..."))
    }

    open fun onViewCreated(screenOrientation: Int = -1) {
        // The default of -1 and any portrait value fall to the else branch. A value equal to
        // SCREEN_ORIENTATION_SENSOR_LANDSCAPE only requests that orientation and applies no layout
        // here.
        when (screenOrientation) {
            Configuration.ORIENTATION_LANDSCAPE -> this.onLandScape()
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE -> {
                view.setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
            }
            else -> this.onPortrait()
        }
        setPlayerEventListener.with(playerEventListenerCallback).execute()
        castStatusChecker.with(this).execute()
    }

    open fun onLandScape() = updateFullScreenLayout()

    open fun onPortrait() = updateNormalScreenLayout()

    open fun onPlayerFullScreen() {
        view.setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
    }

    open fun onPlayerNormalScreen() {
        view.setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
        // Hand rotation back to the user once the forced portrait has been applied, then end the
        // timer's thread
        val timer = Timer()
        // The task runs on the Timer's own thread after 1000 ms; the view's setOrientation moves
        // the change to the UI thread.
        timer.schedule(object : TimerTask() {
            override fun run() {
                view.setOrientation(ActivityInfo.SCREEN_ORIENTATION_USER)
                timer.cancel()
            }
        }, 1000)
    }

    protected fun updateNormalScreenLayout() {
        view.setSystemUINormalScreen()
        view.setNormalScreen()
        setPlayerFullScreen.with(false).execute()
    }

    protected fun updateFullScreenLayout() {
        view.setSystemUIFullScreen()
        view.setFullScreen()
        setPlayerFullScreen.with(true).execute()
    }

    open fun onBackPressedOnFullScreen() {
        view.setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
        // The same delayed return to user rotation as onPlayerNormalScreen, started from the back
        // button.
        Timer().schedule(object : TimerTask() {
            override fun run() {
                view.setOrientation(ActivityInfo.SCREEN_ORIENTATION_USER)
            }
        }, 1000)
    }

    fun play(media: PlayerMedia) {
        this.playerMedia = media
        // Example: after onDeviceConnected, play(m) stores m and casts it; with no device
        // connected, it plays m locally with this presenter as the callback.
        if (shouldCastMedia) castMedia(media)
        else play.with(media, this).execute()
    }

    fun play() {
        // Replays the stored media through play(media), so it follows shouldCastMedia. It does
        // nothing before the first play(media).
        playerMedia?.let { play(it) }
    }

    override fun showTapume() {
        view.showUnautheticatedTapume()
    }

    override fun showAuthenticationRequired() {
        view.showUnautheticatedTapume()
    }

    override fun showChannelNotInPackageMessage() {
        view.showUnautheticatedTapume()
    }

    override fun hideTapume() {
        view.hideTapume()
    }

    fun onViewStart() {
        pause.with(false).execute()
    }

    fun onViewStop() {
        pause.with(true).execute()
    }

    override fun showCastTapume(deviceName: String) =
        view.showCastTapume(createConnectedLabel(deviceName))

    private fun castMedia(playerMedia: PlayerMedia) {
        // Set before the handover so that a later disconnect knows to resume locally. The local
        // player is paused first.
        isCasting = true
        pause.with(true).execute()
        cast.with(playerMedia, this).execute()
    }

    private fun returnPlaybackToPlayerIfNeeded() {
        // Example: while m is casting, a disconnect clears both flags, and play() then replays m
        // on the local player. If nothing was cast, the event is ignored.
        if (this.isCasting) {
            this.shouldCastMedia = false
            this.isCasting = false
            this.play()
        }
    }

    private fun createConnectedLabel(deviceName: String?): SpannableString {
        val label = resources.getString(R.string.cast_tapume_label, deviceName)
        val labelSpan = SpannableString(label)

        val textColor = Color.WHITE
        // The device part of the label starts at a fixed offset
        val labelStart = 18

        // Example: for a 30-character label, the three spans cover characters 18 to 30. A label
        // shorter than 18 characters makes setSpan throw.
        labelSpan.setSpan(StyleSpan(Typeface.BOLD), labelStart, labelSpan.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // A relative size of 1 leaves the text size unchanged.
        labelSpan.setSpan(RelativeSizeSpan(1f), labelStart, labelSpan.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        labelSpan.setSpan(ForegroundColorSpan(textColor), labelStart, labelSpan.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        return labelSpan
    }
}
