/*
 * A media-control button at the right of the top panel. Each click flips a local open flag and
 * triggers the matching modal-panel open or close event on the core.
 */
package com.selvoro.video.player.plugin.control

import android.support.annotation.Keep
import android.view.View
import android.widget.Button
import com.selvoro.video.player.R
import io.clappr.player.base.InternalEvent
import io.clappr.player.base.NamedType
import io.clappr.player.components.Core
import io.clappr.player.plugin.control.MediaControl

/**
 * The settings button: opens and closes the media options panel, telling the core.
 */
@Keep
open class SettingButtonPlugin(core: Core) : MediaControl.Plugin(core) {
    @Keep
    companion object : NamedType {
        override val name: String?
            get() = "settingButton"
    }

    override var panel = MediaControl.Plugin.Panel.TOP
    override var position = MediaControl.Plugin.Position.RIGHT
    /**
     * The flag starts closed, so the first click sends DID_OPEN_MODAL_PANEL. Only this button's
     * clicks change it.
     */
    private var panelOpen = false

    /**
     * The Button is built on the first read of view, when the plugin's context is used.
     */
    override val view: View by lazy {
        Button(context).apply {
            setText(R.string.player_settings)
            setOnClickListener { togglePanel() }
        }
    }

    private fun togglePanel() {
        panelOpen = !panelOpen
        core.trigger(if (panelOpen) InternalEvent.DID_OPEN_MODAL_PANEL.value else InternalEvent.DID_CLOSE_MODAL_PANEL.value)
    }
}
