/*
 * Told by UserController when a permission reload starts and when it ends.
 */
package br.com.alsavel.android.philos.sessioncontroller

interface UserControllerListener {
    fun reloadingStatus(isReloading: Boolean)
}
