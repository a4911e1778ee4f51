/*
 * Hosts a media player screen and acts as the view for a ConsumptionPresenter. It creates the
 * presenter in onCreate around a player built for the subclass's container, then forwards
 * lifecycle, rotation and back-press events to it. The presenter calls back into the
 * ConsumptionView methods here, which wrap their work in runOnUiThread because some of those calls
 * arrive from Timer threads. The isFullScreen flag, set by the system-UI methods, decides whether
 * back leaves the screen or only leaves full screen.
 */
package br.com.alsavel.android.philos.ui.consumption

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.app.MediaRouteButton
import android.text.SpannableString
import android.view.View
import android.view.ViewStub
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import br.com.alsavel.android.philos.R
import br.com.alsavel.android.philos.builders.player.PlayerManagerBuilder
import br.com.alsavel.android.philos.ui.base.BaseActivity
import br.com.alsavel.android.philos.ui.cast.button.CastButtonImpl
import br.com.alsavel.android.philos.ui.knowphilos.KnowPhilos
import br.com.alsavel.android.philos.utils.AlertDialogCallback
import br.com.alsavel.android.philos.utils.DeviceUtils

abstract class ConsumptionActivity : BaseActivity(), ConsumptionView {
    /**
     * Written only inside the runOnUiThread blocks below and read in onBackPressed, so every
     * access happens on the UI thread.
     */
    private var isFullScreen = false
    protected lateinit var consumptionPresenter: ConsumptionPresenter
    private lateinit var castButtonView: CastButtonImpl

    abstract fun getPlayerContainerID(): Int

    companion object {
        const val FINISHED: Int = 213
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DeviceUtils.setScreenOrientation(this)
        // The presenter must exist before onStart and onConfigurationChanged, which use it
        // unchecked. The current configuration orientation lets it choose the full or normal
        // layout at once.
        consumptionPresenter = ConsumptionPresenterBuilder.create(this, PlayerManagerBuilder.create(getPlayerContainerID(), this))
        consumptionPresenter.onViewCreated(resources.configuration.orientation)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Done here rather than in onCreate so that a layout set during onCreate already contains
        // R.id.castButton.
        castButtonView = CastButtonImpl(this, findViewById<MediaRouteButton>(R.id.castButton))
        castButtonView.onCreate()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        newConfig?.let {
            // Any value other than landscape, including undefined, is handled as portrait.
            if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                consumptionPresenter.onPortrait()
            } else {
                consumptionPresenter.onLandScape()
            }
        }
    }

    override fun onBackPressed() {
        // In full screen, back is handed to the presenter, which rotates to portrait instead of
        // closing the activity.
        if (isFullScreen) {
            consumptionPresenter.onBackPressedOnFullScreen()
        } else {
            super.onBackPressed()
        }
    }

    override fun setSystemUIFullScreen() =
            runOnUiThread({
                isFullScreen = true
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        // Sticky immersive mode lets a swipe reveal the bars briefly before they
                        // hide again. The LAYOUT flags keep content sized as if the bars were
                        // absent.
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                window.setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN)
            })

    override fun setSystemUINormalScreen() =
            runOnUiThread({
                isFullScreen = false
                // Only LAYOUT_STABLE remains, so the bars return without the content layout
                // jumping.
                window.decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            })

    override fun setOrientation(orientation: Int) =
            runOnUiThread({ requestedOrientation = orientation })

    override fun showMessage(message: String) =
            runOnUiThread {
                // Both listener methods are empty, so closing the dialog has no further effect.
                showAlertDialog(
                        getString(R.string.dialog_title_attention),
                        message,
                        null,
                        getString(R.string.dialog_btn_ok),
                        false,
                        object : AlertDialogCallback {
                            override fun onNegativeClick() {}
                            override fun onPositiveClick() {}
                        }
                )
            }

    /**
     * Read by ConsumptionPresenterBuilder to choose between the tablet presenter and the base
     * presenter.
     */
    fun isTablet(): Boolean = resources.getBoolean(R.bool.is_tablet)

    override fun onStart() {
        super.onStart()
        consumptionPresenter.onViewStart()
    }

    override fun onStop() {
        super.onStop()
        consumptionPresenter.onViewStop()
    }

    override fun showCastTapume(message: SpannableString) {
        runOnUiThread {
            // A ViewStub inflates its layout when made visible. After that first inflation it
            // leaves the hierarchy, so the lookup can return null, and the safe call skips it on
            // later calls.
            findViewById<ViewStub>(R.id.castOverlay).let {
                if (it?.visibility == View.GONE) {
                    it.visibility = View.VISIBLE
                }
            }
            // These views exist only once the stub has been inflated, which is why each lookup is
            // null-safe.
            findViewById<ImageView>(R.id.player_tapume_card)?.visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.player_tapume)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.castOverlayText)?.text = message
        }
    }

    override fun goToTryPhilos() {
        val intent = Intent(this, KnowPhilos::class.java)
        startActivityForResult(intent, 1)
    }

    /**
     * Not a ConsumptionView method, and it does not switch threads; it runs on whatever thread
     * calls it.
     */
    fun showNoConnectionDialog(callback: AlertDialogCallback) {
        showAlertDialog(
                getString(R.string.dialog_title_attention),
                getString(R.string.without_connection_message),
                getString(R.string.dialog_btn_try_again),
                getString(R.string.dialog_btn_cancel),
                false,
                callback
        )
    }
}
