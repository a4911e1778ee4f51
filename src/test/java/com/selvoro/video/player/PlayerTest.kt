/*
 * Robolectric tests that the player plays a video id through the expected playback and plugins.
 * StandInServer starts once for the class, and Clappr's Player.initialize runs before each test.
 * play builds a Player that records every event name and configures it with an id. playing then
 * polls until the active playback is an AndyExoplayerPlayback in the PLAYING state. Positions and
 * completion are checked against the seconds that idle advances on the main looper's clock.
 */
package com.selvoro.video.player

import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.view.MotionEvent
import android.widget.ImageView
import com.selvoro.video.player.base.ErrorCode
import com.selvoro.video.player.base.PlayerMimeType
import com.selvoro.video.player.playback.AndyExoplayerPlayback
import com.selvoro.video.player.playback.IdPlayback
import com.selvoro.video.player.plugin.control.AndySeekbarPlugin
import io.clappr.player.base.Callback
import io.clappr.player.base.ErrorInfo
import io.clappr.player.base.Event
import io.clappr.player.base.Options
import io.clappr.player.components.Core
import io.clappr.player.components.Playback
import io.clappr.player.plugin.Loader
import io.clappr.player.plugin.control.MediaControl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() = StandInServer.start()
    }

    @Before
    fun start() = io.clappr.player.Player.initialize(RuntimeEnvironment.getApplication())

    /**
     * Polls up to 500 times, running queued main-looper work and sleeping 10 ms between tries, and
     * returns the first non-null value; if none comes, the test fails. Kotlin cannot see that fail
     * throws, so the throw gives the function an end with no value.
     */
    private fun <T> waitFor(value: () -> T?): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        fail("timed out")
        throw IllegalStateException()
    }

    /**
     * Advances the main looper's clock by the given seconds and runs everything scheduled up to
     * then; the tests use this to let playback progress.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Subscribes a callback for every Event value, each appending its own name to events, and only
     * then configures the player with the id as a VIDEO_ID source plus a token option.
     */
    private fun play(id: String, events: MutableList<String> = mutableListOf()) = Player().apply {
        Event.values().forEach { event -> on(event.value, Callback { events += event.value }) }
        configure(Options(id, PlayerMimeType.VIDEO_ID.value, hashMapOf<String, Any>(PlayerOption.TOKEN.value to "glbid-1")))
    }

    /**
     * Any other playback keeps this waiting, such as the IdPlayback the loader gives for a video
     * id.
     */
    private fun playing(player: Player) =
            waitFor { player.core?.activePlayback?.takeIf { it is AndyExoplayerPlayback && it.state == Playback.State.PLAYING } }

    @Test
    fun startGivesStableDeviceIdAndRegistersPlaybacksAndPlugins() {
        val udid = Player.deviceData.udid
        assertTrue(udid.isNotEmpty())
        assertEquals(udid, Player.deviceData.udid)
        // The loader picks a playback by source and mime type: an id with the VIDEO_ID mime type
        // gets IdPlayback, and an .m3u8 URL with no mime type gets AndyExoplayerPlayback.
        assertTrue(Loader.loadPlayback("7645001", PlayerMimeType.VIDEO_ID.value, Options()) is IdPlayback)
        assertTrue(Loader.loadPlayback("https://video.player.example/streams/7645001.m3u8", null, Options()) is AndyExoplayerPlayback)
        val core = Core(Options())
        // Plugins sit at three levels (core, active container and the single MediaControl), so all
        // three lists are joined; containsAll lets extra plugins pass.
        val plugins = core.plugins + core.activeContainer!!.plugins + core.plugins.filterIsInstance<MediaControl>().single().plugins
        assertTrue(plugins.map { Loader.nameOf(it.javaClass) }.containsAll(listOf("spinner", "GAPlugin", "pauseTooLongPlugin",
                "videoIdResolver", "playButton", "seekbar", "timeIndicator", "liveIndicator", "videoInfo", "settingButton")))
    }

    @Test
    fun videoIdPlaysPausesAndEnds() {
        val events = mutableListOf<String>()
        val player = play("7645005", events)
        val playback = playing(player)
        assertEquals(Playback.MediaType.VOD, playback.mediaType)
        // Video 7645005 is a 95-second VOD; after 10 idled seconds its position must be 10 within
        // a tolerance of 1.
        assertEquals(95.0, playback.duration, 0.0)
        idle(10)
        assertEquals(10.0, player.position, 1.0)
        player.pause()
        // The position taken at pause must stay exactly the same through 10 more seconds.
        val paused = player.position
        idle(10)
        assertEquals(Playback.State.PAUSED, playback.state)
        assertEquals(paused, player.position, 0.0)
        player.play()
        // About 10 s played plus 90 more is past the 95-second end, so DID_COMPLETE must follow
        // the second PLAYING.
        idle(90)
        assertEquals(listOf(Event.PLAYING.value, Event.DID_PAUSE.value, Event.PLAYING.value, Event.DID_COMPLETE.value),
                events.filter { it in listOf(Event.PLAYING.value, Event.DID_PAUSE.value, Event.DID_COMPLETE.value) })
    }

    @Test
    fun aShortPauseLongAgoReloadsNothingWhenPlayStartsAgain() {
        val player = play("7645001")
        val playback = playing(player)
        player.pause()
        idle(1)
        player.play()
        // 300 seconds of play put the one-second pause far in the past before the stop and play.
        idle(300)
        player.stop()
        player.play()
        idle(1)
        // assertSame checks identity, so the play after stop must keep the same playback object
        // rather than load a new one.
        assertSame(playback, player.core?.activePlayback)
    }

    @Test
    fun liveIdPlaysAsLive() {
        assertEquals(Playback.MediaType.LIVE, playing(play("3981919")).mediaType)
    }

    @Test
    fun unknownIdReportsVideoNotFound() {
        var error: ErrorInfo? = null
        // The callback reads the ErrorInfo parcelable stored under the ERROR event key, and
        // waitFor polls until it is set.
        play("1").on(Event.ERROR.value, Callback { error = it?.getParcelable(Event.ERROR.value) })
        assertEquals(ErrorCode.VIDEO_NOT_FOUND, waitFor { error }.code)
    }

    @Test
    fun scrubbingShowsTheTilesThumbnail() {
        val player = play("7645005")
        // The player is a fragment, so it is added to an activity's content view to get views that
        // can be laid out and touched.
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
                .supportFragmentManager.beginTransaction().add(android.R.id.content, player).commitNow()
        playing(player)
        val seekbar = player.core!!.plugins.filterIsInstance<MediaControl>().single().plugins.filterIsInstance<AndySeekbarPlugin>().single()
        // The touch position depends on the width, so the test waits for layout to give the
        // background a width above zero.
        val width = waitFor { seekbar.backgroundView.width.takeIf { it > 0 } }
        seekbar.view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, width / 2f, 1f, 0))
        System.gc() // Picasso holds the target weakly
        // Once the thumbnail loads, this ImageView holds a BitmapDrawable, and the bitmap's
        // expected height is 96.
        val thumb = seekbar.thumbseekView.findViewById<ImageView>(R.id.thumb_image)
        // Picasso hands its results over in batches, 200 ms apart on the clock
        assertEquals(96, waitFor { idle(1); (thumb.drawable as? BitmapDrawable)?.bitmap }.height)
    }
}
