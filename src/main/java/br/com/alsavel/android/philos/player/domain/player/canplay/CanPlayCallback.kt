/*
 * Each CanPlay execution reports exactly one outcome: success or a denial reason.
 */
package br.com.alsavel.android.philos.player.domain.player.canplay

interface CanPlayCallback {

    fun onCanPlaySuccess()

    fun onCanPlayDenied(error: CanPlayError)
}
