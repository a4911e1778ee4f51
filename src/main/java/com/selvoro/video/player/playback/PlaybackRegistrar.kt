/*
 * Resolves video ids into streams. register adds the Resolver class to Clappr's Loader. On each
 * playback change, a container's Resolver fetches the video for an IdPlayback on a worker thread.
 * Then, on the main thread, it either publishes the metadata and loads the stream or raises an
 * error on that playback. PlayerAuthSetup's cookie is sent with the request and also sets
 * UserInfo.loggedIn.
 */
package com.selvoro.video.player.playback

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.annotation.Keep
import com.selvoro.video.player.R
import com.selvoro.video.player.auth.PlayerAuthSetup
import com.selvoro.video.player.base.ErrorCode
import com.selvoro.video.player.base.InternalOption
import com.selvoro.video.player.base.PlaybackEvent
import com.selvoro.video.player.base.PlayerEvent
import com.selvoro.video.player.plugin.container.UserInfo
import com.selvoro.video.player.plugin.container.VideoInfo
import io.clappr.player.base.Callback
import io.clappr.player.base.ErrorInfo
import io.clappr.player.base.Event
import io.clappr.player.base.InternalEvent
import io.clappr.player.base.NamedType
import io.clappr.player.components.Container
import io.clappr.player.plugin.Loader
import io.clappr.player.plugin.container.ContainerPlugin
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

/**
 * Registers what plays a video id: the Resolver, which asks the video API for the id an IdPlayback
 * holds and loads the stream it answers into the container.
 */
class PlaybackRegistrar {
    fun register() {
        Loader.registerPlugin(Resolver::class)
    }

    /**
     * While the API answers, the IdPlayback stalls. An answer gives its metadata to the IdPlayback
     * (DID_LOAD_MEDIA_METADATA with "videoInfo" and "userInfo"), then the stream plays in the
     * container's next playback; a refusal is the IdPlayback's ERROR, with the player's error code.
     */
    @Keep
    class Resolver(container: Container) : ContainerPlugin(container) {
        @Keep
        companion object : NamedType {
            override val name = "videoIdResolver"
        }

        /**
         * This handler is bound to the main looper, so results from the fetch thread are handled,
         * and their events fired, on the main thread.
         */
        private val handler = Handler(Looper.getMainLooper())

        init {
            listenTo(container, InternalEvent.DID_CHANGE_PLAYBACK.value, Callback { resolve() })
        }

        private fun resolve() {
            val playback = container.playback as? IdPlayback ?: return
            playback.trigger(PlaybackEvent.WILL_LOAD_MEDIA_METADATA.value)
            // For example, a source of 123 gives the string resource followed by /videos/123.
            // context!! throws if the plugin has no context.
            val url = "${context!!.getString(R.string.player_api_url)}/videos/${playback.source}"
            thread {
                // Any exception from fetch, such as a network or JSON error, becomes a generic
                // playback error that carries its message, or an empty one.
                val answer = runCatching { fetch(url) }.getOrElse {
                    ErrorInfo(it.message ?: "", io.clappr.player.base.ErrorCode.PLAYBACK_ERROR)
                }
                // The identity check drops an answer when the container has moved on to another
                // playback in the meantime.
                handler.post { if (container.playback === playback) resolved(playback, answer) }
            }
        }

        private fun fetch(url: String): Any {
            val connection = URL(url).openConnection() as HttpURLConnection
            PlayerAuthSetup.cookie?.let { connection.setRequestProperty("Cookie", "${it.name}=${it.value}") }
            try {
                // The OK branch returns the parsed video at once. 401 and 404 map to the player's
                // own codes, and every other status maps to Clappr's generic one.
                val code = when (connection.responseCode) {
                    HttpURLConnection.HTTP_OK -> return VideoInfo.fromJson(JSONObject(connection.inputStream.bufferedReader().readText()))
                    HttpURLConnection.HTTP_UNAUTHORIZED -> ErrorCode.AUTHENTICATION
                    HttpURLConnection.HTTP_NOT_FOUND -> ErrorCode.VIDEO_NOT_FOUND
                    else -> io.clappr.player.base.ErrorCode.PLAYBACK_ERROR
                }
                return ErrorInfo(ErrorCode.messageFor(code), code)
            } finally {
                // This runs on the success return as well as on error results and thrown
                // exceptions.
                connection.disconnect()
            }
        }

        private fun resolved(playback: IdPlayback, answer: Any) {
            if (answer is VideoInfo) {
                container.options[InternalOption.MEDIA_TYPE.value] = if (answer.live) "Live" else "Vod"
                playback.trigger(PlaybackEvent.DID_LOAD_MEDIA_METADATA.value, Bundle().apply {
                    putParcelable("videoInfo", answer)
                    putParcelable("userInfo", UserInfo(PlayerAuthSetup.cookie != null))
                })
                container.trigger(PlayerEvent.AUTHORIZED.value)
                container.load(answer.stream)
            } else {
                // The cast holds because fetch and the runCatching fallback yield only a VideoInfo
                // or an ErrorInfo.
                playback.trigger(Event.ERROR.value, Bundle().apply { putParcelable(Event.ERROR.value, answer as ErrorInfo) })
            }
        }
    }
}
