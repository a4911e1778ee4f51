/*
 * Denial reasons: no user, or blocked media without session permission.
 */
package br.com.alsavel.android.philos.player.domain.player.canplay

enum class CanPlayError {
    AUTHENTICATION_REQUIRED,
    CHANNEL_NOT_IN_PACKAGE
}
