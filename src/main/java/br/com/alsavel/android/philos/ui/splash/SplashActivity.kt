/*
 * Shows a full-screen splash with a randomly chosen background and logs the screen through its
 * presenter. After a fixed delay it opens the dispatch screen and finishes itself. onCreate builds
 * the presenter and picks the image, using a tablet set of images when the device is a tablet in
 * landscape. The delayed step is a single Runnable that is posted on resume and removed on pause,
 * so the handler and the Runnable are shared between those two callbacks.
 */
package br.com.alsavel.android.philos.ui.splash

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import br.com.alsavel.android.philos.R
import br.com.alsavel.android.philos.builders.gtm.GtmScreenEventInteractorBuilder
import br.com.alsavel.android.philos.ui.base.BaseActivity
import br.com.alsavel.android.philos.utils.DeviceUtils
import br.com.alsavel.android.philos.widgets.Navigation

class SplashActivity : BaseActivity(){

    private lateinit var splashPresenter: SplashPresenter

    companion object {
        /**
         * This is the delay in milliseconds before dispatch opens, so 3000 is three seconds.
         */
        private var SPLASH_DURATION = 3000
        private var SPLASH_BACKGROUND = listOf(R.drawable.splash_dalai, R.drawable.splash_elvis,
                R.drawable.splash_monalisa, R.drawable.splash_rushmore)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        DeviceUtils.setScreenOrientation(this)
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN)
        splashPresenter = SplashPresenter(GtmScreenEventInteractorBuilder.create(this))
        splashPresenter.onViewCreated()

        val orientation = resources.configuration.orientation
        if (DeviceUtils.isTablet(this) && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            SPLASH_BACKGROUND = listOf(R.drawable.splash_monalisa_tablet, R.drawable.splash_monte_tablet,
                    R.drawable.splash_elvis_tablet, R.drawable.splash_dalai_tablet)
        }

        // Shuffling and then taking the first element picks one of the four images, each with
        // equal chance.
        findViewById<ImageView>(R.id.backgroundSplash).setImageDrawable(ContextCompat.getDrawable(this, SPLASH_BACKGROUND.shuffled().take(1)[0]))
    }

    /**
     * The handler is created with the activity on the main thread, so goToDispatch also runs
     * there.
     */
    private val handler = Handler()
    private val goToDispatch = Runnable {
        Navigation.goToDispatch(this)
        finish()
    }

    override fun onResume() {
        super.onResume()
        handler.postDelayed(goToDispatch, SPLASH_DURATION.toLong())
    }

    override fun onPause() {
        super.onPause()
        // Leaving the splash (back, home) drops the pending step, so dispatch opens once, only from a
        // splash that shows for the whole delay.
        handler.removeCallbacks(goToDispatch)
    }
}
