/*
 * A route chooser dialog fragment that builds its dialog with the CastDialogTheme style and
 * reports its start and stop to GestureObserver. CustomMediaRouteDialogFactory returns a new one
 * each time the cast button opens its chooser.
 */
package br.com.alsavel.android.philos.ui.cast.dialog

import android.content.Context
import android.os.Bundle
import android.support.v7.app.MediaRouteChooserDialog
import android.support.v7.app.MediaRouteChooserDialogFragment

import br.com.alsavel.android.philos.R

import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.gestures.GestureObserver
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace

@Instrumented
class CustomMediaRouteChooserDialogFragment : MediaRouteChooserDialogFragment(), TraceFieldInterface {
    /**
     * Needed for TraceFieldInterface; the trace passed in is ignored.
     */
    override fun _nr_setTrace(trace: Trace?) {}

    override fun onCreateChooserDialog(context: Context?, savedInstanceState: Bundle?) : MediaRouteChooserDialog {
        // The nullable context is passed through unchanged and the dialog gets the app's cast
        // theme.
        return MediaRouteChooserDialog(context, R.style.CastDialogTheme)
    }

    override fun onStart() {
        super.onStart()
        GestureObserver.getInstance().onActivityOrFragmentStarted(this)
    }

    override fun onStop() {
        super.onStop()
        GestureObserver.getInstance().onActivityOrFragmentStopped(this)
    }
}
