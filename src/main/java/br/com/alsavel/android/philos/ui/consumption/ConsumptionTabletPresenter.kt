/*
 * Adapts the shared consumption presenter for tablets. The screen is locked to landscape when the
 * view is created. Full-screen and normal-screen player events switch the layout directly through
 * inherited update helpers. Orientation callbacks are ignored because the orientation never
 * changes.
 */
package br.com.alsavel.android.philos.ui.consumption

import android.content.pm.ActivityInfo
import android.content.res.Resources

import br.com.alsavel.android.philos.cast.domain.cast.cast.Cast
import br.com.alsavel.android.philos.cast.domain.cast.status.CastStatusChecker
import br.com.alsavel.android.philos.player.domain.player.events.SetPlayerEventListener
import br.com.alsavel.android.philos.player.domain.player.fullscreen.SetFullScreenPlayer
import br.com.alsavel.android.philos.player.domain.player.pause.Pause
import br.com.alsavel.android.philos.player.domain.player.play.Play

class ConsumptionTabletPresenter(view: ConsumptionView, setPlayerFullScreen: SetFullScreenPlayer, setPlayerEventListener: SetPlayerEventListener, play: Play, pause: Pause,
                                 resources: Resources, castStatusChecker: CastStatusChecker, cast: Cast) : ConsumptionPresenter(view, setPlayerFullScreen, setPlayerEventListener, play, pause, resources, castStatusChecker, cast) {

    override fun onViewCreated(orientation: Int) {
        // The caller's orientation is discarded. SENSOR_LANDSCAPE lets the device flip between the
        // two landscape directions but never enter portrait.
        super.onViewCreated(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
    }

    override fun onPlayerFullScreen() {
        updateFullScreenLayout()
    }

    override fun onPlayerNormalScreen() {
        updateNormalScreenLayout()
    }

    /**
     * Back while in full screen only restores the normal layout, which is the same step as
     * onPlayerNormalScreen.
     */
    override fun onBackPressedOnFullScreen() {
        updateNormalScreenLayout()
    }

    override fun onLandScape() {
        // nothing to do because orientation for tablet isn't changing
    }

    override fun onPortrait() {
        // nothing to do because orientation for tablet isn't changing
    }

}
