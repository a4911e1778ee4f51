/*
 * Decides cast button visibility from the cast status checker. A connected, connecting or
 * not-connected device shows the button with its one-time tutorial, and no available device hides
 * it.
 */
package br.com.alsavel.android.philos.ui.cast.button

import br.com.alsavel.android.philos.cast.domain.cast.status.CastStatusCheckListener
import br.com.alsavel.android.philos.cast.domain.cast.status.CastStatusChecker

class CastButtonPresenter(
    private val view: CastButtonView,
    private val castStatusChecker: CastStatusChecker
) : CastStatusCheckListener {

    fun onCreate() {
        // The presenter registers itself as listener before execute, and it sets up the button
        // right after, whatever the status turns out to be.
        castStatusChecker.with(this).execute()
        view.setupCastButton()
    }

    override fun onDeviceConnected() {
        view.showCastTutorialSingleTime()
        view.showCastButton()
    }

    override fun onDeviceNotConnected() {
        view.showCastTutorialSingleTime()
        view.showCastButton()
    }

    override fun onDeviceConnecting() {
        view.showCastTutorialSingleTime()
        view.showCastButton()
    }

    override fun onNoDeviceAvailables() {
        view.hideCastButton()
    }
}
