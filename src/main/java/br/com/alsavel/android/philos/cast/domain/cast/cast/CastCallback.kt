/*
 * Extends PlayCallback so it can also show the tapume with the device name.
 */
package br.com.alsavel.android.philos.cast.domain.cast.cast

import br.com.alsavel.android.philos.player.domain.player.play.PlayCallback

interface CastCallback : PlayCallback {
    fun showCastTapume(deviceName: String)
}
