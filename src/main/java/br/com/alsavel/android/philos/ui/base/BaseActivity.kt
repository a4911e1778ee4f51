package br.com.alsavel.android.philos.ui.base

import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity

import br.com.alsavel.android.philos.utils.AlertDialogCallback
import br.com.alsavel.android.philos.widgets.genericAlertDialog

/**
 * Base of the app's screens: shows alert dialogs and hands out the background runner.
 */
open class BaseActivity : AppCompatActivity() {

    private val thread = BackgroundThread()

    fun getThread(): BackgroundThread = thread

    fun showAlertDialog(
        title: String?,
        message: String?,
        btnPositiveText: String? = null,
        btnNegativeText: String? = null,
        isCancelable: Boolean = true,
        callback: AlertDialogCallback
    ): AlertDialog = genericAlertDialog(this, title, message, btnPositiveText, btnNegativeText, isCancelable, callback)
        .apply { show() }

    /**
     * Runs actions on the app's single background thread, one at a time.
     */
    class BackgroundThread {
        fun runOnBackground(action: Runnable) = br.com.alsavel.android.philos.widgets.runOnBackground { action.run() }
    }
}
