/*
 * Adapts a video player built by PlayerBuilder to the app's play, pause, fullscreen and event
 * interfaces. play() fills a shared options map with analytics and user credentials, then on the
 * UI thread either reconfigures the existing player or builds one through initPlayer. initPlayer
 * registers callbacks that update isPlaying and forward each player event to the listener given to
 * subscribeEvents, each on a new background thread. Events that arrive before subscribeEvents is
 * called are dropped, because the listener is null. An error that carries a bundle stops and
 * discards the player, so the next play() builds a fresh one.
 */
package br.com.alsavel.android.philos.player.data

import android.app.Activity
import android.os.Bundle
import android.util.Log
import br.com.alsavel.android.philos.R
import br.com.alsavel.android.philos.builders.player.PlayerBuilder
import br.com.alsavel.android.philos.player.domain.player.PlayerMedia
import br.com.alsavel.android.philos.player.domain.player.events.EventPlayer
import br.com.alsavel.android.philos.player.domain.player.events.PlayerEventsCallback
import br.com.alsavel.android.philos.player.domain.player.fullscreen.FullScreenPlayer
import br.com.alsavel.android.philos.player.domain.player.pause.PausablePlayer
import br.com.alsavel.android.philos.player.domain.player.play.PlayablePlayer
import br.com.alsavel.android.philos.widgets.CustomApplication
import com.selvoro.video.player.Player
import com.selvoro.video.player.PlayerOption
import com.selvoro.video.player.base.ErrorCode
import com.selvoro.video.player.base.PlayerMimeType
import io.clappr.player.base.Callback
import io.clappr.player.base.ErrorInfo
import io.clappr.player.base.Event
import io.clappr.player.base.Options
import kotlin.concurrent.thread
import tv.com.selvoro.sessioncontroller.domain.UserDataModel

class PlayerManager(private val playerBuilder: PlayerBuilder,
                    private val activity: Activity) : FullScreenPlayer, EventPlayer,PlayablePlayer,
    PausablePlayer {

    companion object {
        private const val TAG = "PlayerManager"

        /**
         * Key under which the access token is placed inside the HORIZON_EXTRAS map.
         */
        private const val HORIZON_KEY = "gst"

        /**
         * Compared against the error code in the ERROR handler, but that branch reports the same
         * unknown-error callback as the final else.
         */
        private const val EXOPLAYER_ERROR_CODE = 1
    }

    /**
     * Set true on PLAYING and false on pause, stop, complete and error; setPauseState reads it to
     * skip a resume while already playing.
     */
    private var isPlaying = false
    /**
     * Assigned at the start of play(); the event callbacks read media.id and media.duration, and
     * the player only exists after play() has run.
     */
    private lateinit var media: PlayerMedia
    /**
     * Null until the first successful play() and again after an error that carries a bundle.
     */
    private var player: Player? = null
    private var playerEventsCallback: PlayerEventsCallback? = null
    /**
     * Kept across play() calls, so a key that is not overwritten keeps its old value; this is why
     * the user-related keys are removed explicitly when there is no user.
     */
    private val options = HashMap<String, Any>()
    /**
     * Read once from resources when the manager is constructed.
     */
    private val GA_PRODUCT_UA = activity.resources.getString(R.string.UA_GA)

    override fun play(media: PlayerMedia, user: UserDataModel?) {
        this.media = media

        val defaultTracker = (activity.application as CustomApplication).getDefaultTracker()
        // Null when there is no tracker or the tracker has no "&cid" value; GA_CLIENT_ID is then
        // left as it was.
        val clientID: String? = defaultTracker?.get("&cid")

        options[PlayerOption.GA_PRODUCT_UA.value] = GA_PRODUCT_UA

        if(clientID != null) {
            options[PlayerOption.GA_CLIENT_ID.value] = clientID
        }

        if (user != null) {
            options[PlayerOption.TOKEN.value] = user.accessToken
            // Falls back to an empty string when the user has no authorizer.
            options[PlayerOption.PAY_TV_SERVICE_PROVIDER.value] = user.authorizer?.name ?: ""
            options[PlayerOption.HORIZON_EXTRAS.value] = mapOf(
                HORIZON_KEY to user.accessToken)

        } else {
            options.remove(PlayerOption.TOKEN.value)
            options.remove(PlayerOption.HORIZON_EXTRAS.value)
            options.remove(PlayerOption.PAY_TV_SERVICE_PROVIDER.value)
        }

        // Player creation and configuration happen on the UI thread.
        activity.runOnUiThread {
            // An existing player is reused and only reconfigured with the new media id; a new
            // player is built only when none exists.
            player?.let {
                it.configure(Options(media.id.toString(), PlayerMimeType.VIDEO_ID.value, options))
            } ?: kotlin.run {
                // An IllegalStateException from building or configuring is only printed, so player
                // stays null and the next play() tries to build again.
                try {
                    val playerOwn = initPlayer()
                    playerOwn?.configure(Options(media.id.toString(),PlayerMimeType.VIDEO_ID.value, options))
                    player = playerOwn
                } catch (exception: IllegalStateException) {
                    exception.printStackTrace()
                }
            }
            // Only the option keys are logged, the values carry the access token
            Log.d(TAG, "options ${options.keys}")
        }


    }

    override fun setFullScreen(fullScreenState: Boolean) {
        activity.runOnUiThread {
            // Does nothing when no player exists yet.
            player?.setFullscreen(fullScreenState)
        }
    }

    override fun subscribeEvents(listener: PlayerEventsCallback) {
        // Replaces any earlier listener; only one is notified.
        playerEventsCallback=listener
    }

    /**
     * A pause request always reaches the player; a resume request only while not already playing.
     */
    override fun setPauseState(pauseState: Boolean) {
        // With pauseState false and isPlaying true, nothing happens; with pauseState false and
        // isPlaying false, play() is sent.
        if(!pauseState && !isPlaying){
            activity.runOnUiThread {
                player?.play()
            }
        } else if (pauseState) {
            activity.runOnUiThread {
                player?.pause()
            }
        }
    }

    private fun initPlayer(): Player? {
        // The listeners are attached inside apply, so position in the callbacks is read from this
        // new player.
        return playerBuilder.create().apply {
            on(Event.REQUEST_FULLSCREEN.value, object : Callback {
                override fun invoke(bundle: Bundle?) {
                    Log.d(TAG, Event.REQUEST_FULLSCREEN.value)
                    // The listener runs on a new thread, not on the UI thread.
                    thread {
                        playerEventsCallback?.onPlayerSetFullScreen(true)
                    }
                }
            })
            on(Event.EXIT_FULLSCREEN.value, object : Callback {
                override fun invoke(bundle: Bundle?) {
                    Log.d(TAG, Event.EXIT_FULLSCREEN.value)
                    thread {
                        playerEventsCallback?.onPlayerSetFullScreen(false)
                    }
                }
            })
            on(Event.ERROR.value, object : Callback {
                override fun invoke(bundle: Bundle?) {
                    Log.d(TAG, "${Event.ERROR.value} bundle= ${bundle?.toString()}")
                    isPlaying = false
                    // Only a non-null bundle makes the player stop and be discarded; with a null
                    // bundle the player is kept and no listener is told.
                    bundle?.let {
                        player?.stop()
                        player = null
                        thread {

                            val errorCode = (bundle.getParcelable<ErrorInfo>(Event.ERROR.value)).code

                            // AUTHENTICATION calls onAuthenticationRequired, SIMULTANEOUS_ACCESS
                            // calls onSimultaneousAccess and VIDEO_NOT_FOUND calls
                            // onVideoNotFound; any other code, including 1, calls onUnknowError.
                            if (errorCode == ErrorCode.AUTHENTICATION) {
                                playerEventsCallback?.onAuthenticationRequired()
                            } else if (errorCode == ErrorCode.SIMULTANEOUS_ACCESS) {
                                playerEventsCallback?.onSimultaneousAccess()
                            } else if (errorCode == ErrorCode.VIDEO_NOT_FOUND) {
                                playerEventsCallback?.onVideoNotFound()
                            } else if (errorCode == EXOPLAYER_ERROR_CODE) {
                                playerEventsCallback?.onUnknowError()
                            } else {
                                playerEventsCallback?.onUnknowError()
                            }
                        }
                    }
                }
            })

            on(Event.PLAYING.value, object : Callback {
                override fun invoke(bundle: Bundle?) {
                    Log.d(TAG, Event.PLAYING.value)
                    isPlaying = true
                    thread {
                        // position is read when the background thread runs, which can be after the
                        // event itself.
                        playerEventsCallback?.onPlaying(media.id, media.duration, position)
                    }
                }
            })
            on(Event.DID_PAUSE.value, object : Callback {
                override fun invoke(bundle: Bundle?) {
                    Log.d(TAG, Event.DID_PAUSE.value)
                    isPlaying = false
                    thread {
                        playerEventsCallback?.onPause(media.id, media.duration, position)
                    }
                }
            })
            on(Event.DID_STOP.value, object : Callback {
                override fun invoke(bundle: Bundle?) {
                    Log.d(TAG, Event.DID_STOP.value)
                    isPlaying = false
                    thread {
                        playerEventsCallback?.onStop(media.id, media.duration, position)
                    }
                }
            })
            on(Event.DID_SEEK.value, object : Callback {
                override fun invoke(bundle: Bundle?) {
                    Log.d(TAG, Event.DID_SEEK.value)
                    thread {
                        playerEventsCallback?.onSeek(media.id, media.duration, position)
                    }
                }
            })
            on(Event.DID_COMPLETE.value, object : Callback {
                override fun invoke(bundle: Bundle?) {
                    Log.d(TAG, Event.DID_COMPLETE.value)
                    thread {
                        playerEventsCallback?.onComplete()
                    }
                    // The flag is cleared after the listener thread has started, so the listener
                    // may run before isPlaying is false.
                    isPlaying = false
                }
            })

            on(Event.MEDIA_OPTIONS_SELECTED.value, object : Callback {
                override fun invoke(bundle: Bundle?) {
                    // Only logged; nothing is forwarded to the listener.
                    Log.d(TAG, "${Event.MEDIA_OPTIONS_SELECTED.value} bundle= ${bundle?.toString()}")
                }
            })

            on(Event.READY.value, object : Callback {
                override fun invoke(bundle: Bundle?) {
                    Log.d(TAG, Event.READY.value)
                }
            })

        }
    }
}
