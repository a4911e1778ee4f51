/*
 * Drives a MediaRouteButton as the view side of CastButtonPresenter. onCreate hands control to the
 * presenter, which checks cast status with a checker built from the activity. The presenter then
 * calls back to set up, show, hide or introduce the button. Each callback posts its work with
 * runOnUiThread, so the view changes run on the UI thread whatever thread the presenter calls
 * from.
 */
package br.com.alsavel.android.philos.ui.cast.button

import android.app.Activity
import android.support.v7.app.MediaRouteButton
import android.view.View

import br.com.alsavel.android.philos.R
import br.com.alsavel.android.philos.builders.cast.status.CastStatusCheckerBuilder
import br.com.alsavel.android.philos.ui.cast.dialog.CustomMediaRouteDialogFactory

import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.IntroductoryOverlay

class CastButtonImpl(
    private val activity: Activity,
    private val castButton: MediaRouteButton
) : CastButtonView {

    /**
     * The presenter is built with the instance, but no status check runs until onCreate is called.
     */
    private val castButtonPresenter = CastButtonPresenter(this,
        CastStatusCheckerBuilder.create(activity))

    fun onCreate() {
        castButtonPresenter.onCreate()
    }

    override fun showCastButton() {
        activity.runOnUiThread {
            castButton.visibility = View.VISIBLE
        }
    }

    override fun setupCastButton() {
        activity.runOnUiThread {
            CastButtonFactory.setUpMediaRouteButton(activity, castButton)
            // Taps then open the themed chooser and controller dialogs instead of the default
            // ones.
            castButton.dialogFactory = CustomMediaRouteDialogFactory()
        }
    }

    override fun hideCastButton() {
        activity.runOnUiThread {
            castButton.visibility = View.GONE
        }
    }

    override fun showCastTutorialSingleTime() {
        activity.runOnUiThread {
            // With setSingleTime the overlay is shown at most once, so later presenter calls after
            // it has been shown have no visible effect.
            IntroductoryOverlay.Builder(activity, castButton)
                .setSingleTime()
                .setTitleText(R.string.cast_tutorial_text)
                .setOverlayColor(R.color.colorAccent)
                .build()
                .show()
        }
    }
}
