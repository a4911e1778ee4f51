/*
 * Builds an AlertDialog from whichever parts are given, but does not show it, so the caller must
 * call show().
 */
package br.com.alsavel.android.philos.widgets

import android.content.Context
import android.support.v7.app.AlertDialog
import br.com.alsavel.android.philos.utils.AlertDialogCallback

fun genericAlertDialog(
        context: Context,
        title: String? = null,
        message: String? = null,
        positiveButtonText: String? = null,
        negativeButtonText: String? = null,
        isCancelable: Boolean = true,
        callback: AlertDialogCallback): AlertDialog {

    val builder = AlertDialog.Builder(context)

    if (title != null) {
        builder.setTitle(title)
    }
    if (message != null) {
        builder.setMessage(message)
    }
    // With no button text, no button is added and the matching callback method is never called
    // from this dialog.
    if (positiveButtonText != null) {
        builder.setPositiveButton(positiveButtonText) { _, _ -> callback.onPositiveClick() }
    }
    if (negativeButtonText != null) {
        builder.setNegativeButton(negativeButtonText) { _, _ -> callback.onNegativeClick() }
    }

    // When false, the back key and outside taps no longer dismiss the dialog, so the buttons are
    // left as the user's way to close it.
    builder.setCancelable(isCancelable)

    return builder.create()
}
