/*
 * Shows a centered indeterminate spinner over the player while playback or an ad is loading or
 * stalled. It hides the spinner on play, pause, stop, completion or error. Listeners are built in
 * layers: core events bind the active container, and the container's playback change binds the
 * playback events. Each layer first clears every listener and then rebinds the layers above it,
 * because stopListening drops them all. Opening a modal panel blocks the spinner from appearing;
 * closing it lifts the block and shows the spinner at once if playback is stalled.
 */
package com.selvoro.video.player.plugin.container

import android.content.Context
import android.os.Bundle
import android.support.annotation.Keep
import android.support.graphics.drawable.AnimatedVectorDrawableCompat
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar

import com.selvoro.video.player.R
import com.selvoro.video.player.base.PlayerEvent

import io.clappr.player.base.Callback
import io.clappr.player.base.Event
import io.clappr.player.base.InternalEvent
import io.clappr.player.base.NamedType
import io.clappr.player.components.Core
import io.clappr.player.components.Playback
import io.clappr.player.plugin.core.UICorePlugin

@Keep
open class PlayerLoadingPlugin(core: Core): UICorePlugin(core) {

    private var spinnerLayout: LinearLayout? = LinearLayout(context)

    /**
     * False while a modal panel is open. startAnimating checks it and stopAnimating does not, so
     * hiding still works during a panel.
     */
    private var canShowLoading: Boolean = true

    override var state: State = State.ENABLED
        set(value) {
            if(value == State.ENABLED)
                bindEventListeners()
            else
                stopListening()
            visibility = Visibility.HIDDEN
            field = value
        }

    override var visibility: Visibility = Visibility.HIDDEN
        set(value): Unit {
            if (value == Visibility.VISIBLE) {
                view?.bringToFront()
                spinnerLayout?.visibility = View.VISIBLE
            } else {
                spinnerLayout?.visibility = View.INVISIBLE
            }
        }

    override val view: View?
        get() = spinnerLayout

    @Keep companion object : NamedType {
        override val name get() = "spinner"

    }

    init {
        setupSpinnerLayout()
        bindEventListeners()
    }

    private fun bindLoadingVisibilityCallBacks() {
        // Hides any spinner left from the old playback. It then clears all listeners and restores
        // the core and container ones before adding the playback ones below.
        stopAnimating()(null)
        stopListening()
        bindContainerListeners()
        core.activeContainer?.playback?.also {
            // Loading events (stall, will-play, ad load, will-play-ad) show the spinner. Events
            // after which media is playing, paused, stopped, finished or failed hide it.
            listenTo(it, Event.STALLED.value, startAnimating())
            listenTo(it, Event.WILL_PLAY.value, startAnimating())
            listenTo(it, Event.PLAYING.value, stopAnimating())
            listenTo(it, Event.DID_STOP.value, stopAnimating())
            listenTo(it, Event.DID_PAUSE.value, stopAnimating())
            listenTo(it, Event.DID_COMPLETE.value, stopAnimating())
            listenTo(it, Event.ERROR.value, stopAnimating())
            //Ad Events
            listenTo(it, PlayerEvent.DID_LOAD_AD.value, startAnimating())
            listenTo(it, PlayerEvent.WILL_PLAY_AD.value, startAnimating())
            listenTo(it, PlayerEvent.PLAYING_AD.value, stopAnimating())
            listenTo(it, PlayerEvent.DID_COMPLETE_AD.value, stopAnimating())
        }
    }

    /**
     * Lifts the block and catches up on a stall that began while the panel was open, because that
     * STALLED event was ignored.
     */
    private fun checkIfShouldShowLoading() {
        canShowLoading = true
        if (core.activeContainer?.playback?.state == Playback.State.STALLED) {
            startAnimating()(null)
        }
    }

    private fun createProgressbar(context: Context): ProgressBar {
        val progressBar =  ProgressBar(context)
        progressBar.id = R.id.progress_bar
        // Replaces the default indeterminate animation with the animated vector resource.
        progressBar.indeterminateDrawable =  AnimatedVectorDrawableCompat.create(context, R.drawable.vector_spinner_animation)
        return progressBar
    }

    private fun setupSpinnerLayout() {
        spinnerLayout?.let {
            // The layout fills its parent with centered gravity, so the single progress bar sits
            // in the middle. No bar is added when context is null.
            it.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            it.gravity = Gravity.CENTER
            context?.also { context: Context ->
                it.addView(createProgressbar(context))
            }
        }
    }

    /**
     * Returns a new callback on each call. Callers also invoke it directly with null to apply it
     * at once.
     */
    private fun startAnimating(): Callback {
        return object: Callback {
            override fun invoke(bundle: Bundle?) {
                if (canShowLoading) {
                    visibility = Visibility.VISIBLE
                }
            }
        }
    }

    private fun stopAnimating(): Callback {
        return object: Callback {
            override fun invoke(bundle: Bundle?) {
                visibility = Visibility.HIDDEN
            }
        }
    }

    fun bindContainerListeners() {
        // Hides the previous container's spinner before its listeners are dropped.
        stopAnimating()(null)
        stopListening()
        bindEventListeners()
        core.activeContainer?.also {
            listenTo(it, InternalEvent.DID_CHANGE_PLAYBACK.value, object: Callback {
                override fun invoke(bundle: Bundle?) {
                    bindLoadingVisibilityCallBacks()
                }
            })
        }
    }

    fun bindEventListeners() {
        // A container change calls bindContainerListeners, which clears everything and calls back
        // here. Core listeners are therefore bound again after each stopListening and never stack
        // up.
        listenTo(core, InternalEvent.DID_CHANGE_ACTIVE_CONTAINER.value, object: Callback {
            override fun invoke(bundle: Bundle?) {
                bindContainerListeners()
            }
        })
        listenTo(core, InternalEvent.DID_OPEN_MODAL_PANEL.value, object: Callback {
            override fun invoke(bundle: Bundle?) {
                canShowLoading = false
            }
        })
        listenTo(core, InternalEvent.DID_CLOSE_MODAL_PANEL.value, object: Callback {
            override fun invoke(bundle: Bundle?) {
                checkIfShouldShowLoading()
            }
        })
    }
}
