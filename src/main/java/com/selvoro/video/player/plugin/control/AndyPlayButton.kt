/*
 * Hides the play/pause button while the user drags the seekbar and shows it again afterwards. The
 * core scrubbing events that AndySeekbarPlugin triggers on touch set the scrubbing flag, and its
 * setter does the hiding and showing. The icon methods still update the selected state during a
 * scrub, so the button has the right icon when it reappears.
 */
package com.selvoro.video.player.plugin.control

import android.support.annotation.Keep
import com.selvoro.video.player.R
import com.selvoro.video.player.base.PlaybackEvent
import io.clappr.player.base.Callback
import io.clappr.player.base.NamedType
import io.clappr.player.components.Core
import io.clappr.player.plugin.control.PlayButton

@Keep
class AndyPlayButton(core: Core) : PlayButton(core) {

    /**
     * Each write calls hide() or show() at once, including writes of the same value.
     */
    private var scrubbing = false
        set(value) {
            field = value
            if (value) hide() else show()
        }

    override val resourceDrawable: Int
        get() = R.drawable.andy_play_button

    override val idResourceDrawable: Int
        get() = R.id.play_pause_button

    override val resourceLayout: Int
        get() = R.layout.button_plugin

    override fun bindCoreEvents() {
        super.bindCoreEvents()
        listenTo(core, PlaybackEvent.WILL_BEGIN_SCRUBBING.value, Callback.wrap {
            scrubbing = true
        })

        listenTo(core, PlaybackEvent.DID_FINISH_SCRUBBING.value, Callback.wrap {
            scrubbing = false
        })
    }

    /**
     * A playback state change during a scrub must not show the button early, so only the selected
     * flag changes while scrubbing.
     */
    override fun showPauseIcon() {
        if (!scrubbing)
            show()
        view.isSelected = true
    }

    override fun showPlayIcon() {
        if (!scrubbing)
            show()
        view.isSelected = false
    }

    /**
     * This reports the same name as PlayButton.
     */
    @Keep
    companion object : NamedType {
        override val name: String?
            get() = PlayButton.name
    }
}
