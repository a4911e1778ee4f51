/*
 * Called once a requested permission reload has finished, whether it succeeded or not.
 */
package br.com.alsavel.android.philos.sessioncontroller

interface ReloadedPermissionListener {
    fun onReloadDidFinish()
}
