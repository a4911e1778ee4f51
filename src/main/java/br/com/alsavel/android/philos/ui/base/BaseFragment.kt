/*
 * A fragment base that hands alert-dialog requests to its host activity and reports its start and
 * stop to GestureObserver, so each subclass gets both.
 */
package br.com.alsavel.android.philos.ui.base

import android.support.v4.app.Fragment

import br.com.alsavel.android.philos.utils.AlertDialogCallback

import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.gestures.GestureObserver
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace

@Instrumented
open class BaseFragment : Fragment(), TraceFieldInterface {
    /**
     * Needed for TraceFieldInterface; the trace passed in is ignored.
     */
    override fun _nr_setTrace(trace: Trace?) {}

    /**
     * This is null when the fragment is detached or its host is not a BaseActivity, and then
     * showAlertDialog does nothing and yields null.
     */
    private val baseActivity get() = activity as? BaseActivity

    fun showAlertDialog(
        title: String? = null,
        message: String? = null,
        positiveBtnText: String? = null,
        negativeBtnText: String? = null,
        isCancelable: Boolean = true,
        callback: AlertDialogCallback
    ) = baseActivity?.showAlertDialog(title, message, positiveBtnText, negativeBtnText, isCancelable, callback)

    override fun onStart() {
        super.onStart()
        GestureObserver.getInstance().onActivityOrFragmentStarted(this)
    }

    override fun onStop() {
        super.onStop()
        GestureObserver.getInstance().onActivityOrFragmentStopped(this)
    }
}
