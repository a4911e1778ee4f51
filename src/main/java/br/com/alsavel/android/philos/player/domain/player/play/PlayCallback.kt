/*
 * UI hooks that Play calls to show the outcome of its permission check.
 */
package br.com.alsavel.android.philos.player.domain.player.play

interface PlayCallback {
    fun showTapume()
    fun hideTapume()

    fun showAuthenticationRequired()
    fun showChannelNotInPackageMessage()
}
