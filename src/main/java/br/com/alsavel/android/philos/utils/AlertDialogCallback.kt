/*
 * Lets the caller of a dialog react to its positive or negative button press.
 */
package br.com.alsavel.android.philos.utils

interface AlertDialogCallback {

    fun onPositiveClick()

    fun onNegativeClick()
}
