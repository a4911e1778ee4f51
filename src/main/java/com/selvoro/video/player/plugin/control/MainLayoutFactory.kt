package com.selvoro.video.player.plugin.control

import android.view.LayoutInflater
import android.widget.LinearLayout
import com.selvoro.video.player.R
import io.clappr.player.base.BaseObject

/**
 * Lazy initializer for mainLayout; each invoke inflates a new layout.
 */
internal class MainLayoutFactory private constructor()
    : Function0<LinearLayout> {
    override fun invoke() = createMainLayout()
    /**
     * With a null root, the XML root's layout_* attributes are not applied.
     */
    private fun createMainLayout() = LayoutInflater.from(BaseObject.context).inflate(R.layout.video_info_plugin, null) as LinearLayout

    companion object {
        val instance: Function0<LinearLayout> = MainLayoutFactory()
    }
}
