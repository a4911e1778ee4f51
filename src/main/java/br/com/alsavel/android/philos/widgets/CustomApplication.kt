/*
 * Starts the app's SDKs once per process: crash reporting, both players, New Relic, auth,
 * Firebase, session control, vending and AppsFlyer. It also creates a Google Analytics tracker on
 * demand. The companion's instance is set on the first onCreate and also guards against running
 * the setup twice. attachBaseContext installs MultiDex, and Android calls it before onCreate.
 */
package br.com.alsavel.android.philos.widgets

import android.content.Context
import android.support.multidex.MultiDex
import android.support.multidex.MultiDexApplication
import br.com.alsavel.android.auth.presentation.Auth
import br.com.alsavel.android.philos.R
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.crashlytics.android.Crashlytics
import com.selvoro.globoidsdk.GloboIDManager
import com.selvoro.globovendassdk.GloboVendingSdk
import com.selvoro.globovendassdk.domain.entity.Environment
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.Tracker
import com.google.firebase.analytics.FirebaseAnalytics
import com.newrelic.agent.android.NewRelic
import io.clappr.player.Player
import io.fabric.sdk.android.Fabric
import tv.com.selvoro.sessioncontroller.mobile.MobileSessionController

class CustomApplication : MultiDexApplication() {
    private lateinit var mFirebaseAnalytics: FirebaseAnalytics

    override fun onCreate() {
        super.onCreate()
        // instance also serves as the run-once flag, and it is set before any SDK call, so code in
        // this block can already read it.
        if (instance == null) {
            instance = this

            Fabric.with(this, Crashlytics())
            Player.initialize(this)
            NewRelic.withApplicationToken(this.resources.getString(R.string.new_relic_string)).start(this)
            // The device id passed to Auth comes from the deviceData of the com.selvoro Player,
            // not from the io.clappr Player set up above.
            Auth.init(
                    this,
                    getString(R.string.auth_product_id),
                    com.selvoro.video.player.Player.deviceData.udid
            )
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
            initSessionController()
            initVendingSDK()
            initAppsFlyerSDK()
        }
    }

    fun initSessionController(){
        val gcmSenderId = getString(R.string.gcm_sender_id)
        MobileSessionController.configureSessionController(
                this,
                "br.tv.horizonte.philos.vod.android",
                gcmSenderId
        )

    }

    fun initVendingSDK() {
        // valueOf throws IllegalArgumentException unless the resource string exactly matches an
        // Environment constant name, and that would crash onCreate.
        val environment = Environment.valueOf(getString(R.string.enviroment))
        val gliveServiceId = getString(R.string.service_id_glive)
        val freeServiceId = getString(R.string.service_id_free)
        GloboVendingSdk.sdkInitialize(this, environment,
                GloboIDManager.getInstance(),
                freeServiceId, gliveServiceId)

    }

    /**
     * Every listener callback is empty, so conversion and attribution results are received but
     * ignored.
     */
    private fun initAppsFlyerSDK() {
        var appsFlyerKey = getString(R.string.appsflyer_dev_key)
        AppsFlyerLib.getInstance().init(
                appsFlyerKey,
                object : AppsFlyerConversionListener {
                    override fun onInstallConversionFailure(errorMessage: String?) {
                    }

                    override fun onInstallConversionDataLoaded(conversionData: MutableMap<String, String>?) {
                    }

                    override fun onAttributionFailure(errorMessage: String?) {
                    }

                    override fun onAppOpenAttribution(attributionData: MutableMap<String, String>?) {
                    }
                },
                applicationContext
        )
        AppsFlyerLib.getInstance().startTracking(this)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Loads the secondary dex files so that classes outside the primary dex can be found once
        // the app is running.
        MultiDex.install(this)
    }


    /**
     * Synchronized on the application, so concurrent first calls create only one tracker. The
     * tracker is kept in the companion and lasts for the whole process.
     */
    @Synchronized
    fun getDefaultTracker(): Tracker? {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.UA_GA))
        }
        return mTracker

    }

    companion object {
        /**
         * Null until the first onCreate. The setter is private, so only this class assigns it.
         */
        var instance: CustomApplication? = null
            private set
        private var mTracker: Tracker? = null
        private const val TAG = "CustomApplication"
    }
}
