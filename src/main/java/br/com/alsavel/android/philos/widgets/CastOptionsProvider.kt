/*
 * Supplies the Cast framework's configuration. It reads the receiver application id from resources
 * and points both the media notification and the expanded controller at ExpandedControlsActivity.
 * The Cast framework creates this class and calls its methods itself, so nothing in the app calls
 * them directly.
 */
package br.com.alsavel.android.philos.widgets

import android.content.Context
import br.com.alsavel.android.philos.R
import br.com.alsavel.android.philos.ui.cast.expandedcontrols.ExpandedControlsActivity
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.NotificationOptions

class CastOptionsProvider : OptionsProvider {
    override fun getCastOptions(context: Context): CastOptions {
        // Tapping the media notification opens ExpandedControlsActivity.
        val notificationOptions = NotificationOptions.Builder()
                .setTargetActivityClassName(ExpandedControlsActivity::class.java.name)
                .build()

        val castMediaOptions = CastMediaOptions.Builder()
                .setNotificationOptions(notificationOptions)
                .setExpandedControllerActivityClassName(ExpandedControlsActivity::class.java.name)
                .build()

        return CastOptions.Builder()
                .setResumeSavedSession(true)
                .setReceiverApplicationId(context.resources.getString(R.string.cast_app_id))
                .setCastMediaOptions(castMediaOptions)
                .build()
    }

    /**
     * Returning null adds no session providers beyond the default Cast one.
     */
    override fun getAdditionalSessionProviders(context: Context): MutableList<SessionProvider>? {
        return null
    }
}
