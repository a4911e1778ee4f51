/*
 * Background actions run one at a time, in order, on a single shared thread. UI actions are posted
 * to the main thread and skipped if the activity is finishing.
 */
package br.com.alsavel.android.philos.widgets

import android.app.Activity
import android.support.v4.app.Fragment
import br.com.alsavel.android.philos.R
import java.util.concurrent.Executors

private val IO_EXECUTOR = Executors.newSingleThreadExecutor()

fun runOnBackground(action : () -> Unit){
    IO_EXECUTOR.execute {
        action()
    }
}

fun Activity.runOnUI(action : () -> Unit){
    runOnUiThread {
        if (!this.isFinishing) {
            action()
        }
    }
}

fun Activity.isTablet() = resources.getBoolean(R.bool.is_tablet)

fun Fragment.runOnUI(action : () -> Unit){
    // Does nothing when the fragment has no activity.
    activity?.runOnUI(action)
}

fun Fragment.isTablet() = resources.getBoolean(R.bool.is_tablet)
