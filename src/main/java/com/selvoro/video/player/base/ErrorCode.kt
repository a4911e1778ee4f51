/*
 * Maps the player's numeric error codes, 1000 through 1007, to short internal identifiers and to
 * Portuguese user-facing messages. Both lookups are plain `when` expressions over the same
 * constants, so adding a code means adding a branch to each.
 */
package com.selvoro.video.player.base

import android.support.annotation.Keep

/**
 * Player error codes
 */
@Keep
object ErrorCode {
    val AUTHENTICATION = 1000
    val DEVICE_UNAUTHORIZED = 1001
    val GEOBLOCK = 1002
    val SIMULTANEOUS_ACCESS = 1003
    val VIDEO_NOT_FOUND = 1004
    val LOCATION_UNAVAILABLE = 1005
    val GEOFENCING = 1006
    val RESTRICTED_CONTENT = 1007

    /**
     * Any code not listed falls back to the Clappr library's generic playback error identifier, so
     * a description is returned for every input.
     */
    internal fun errorInternalDescription(code: Int) =
            when (code) {
                AUTHENTICATION -> "AUT"
                DEVICE_UNAUTHORIZED -> "DEV"
                GEOBLOCK -> "GB"
                SIMULTANEOUS_ACCESS -> "simultaneous-access"
                VIDEO_NOT_FOUND -> "NF"
                LOCATION_UNAVAILABLE -> "location-unavailable"
                GEOFENCING -> "geofencing"
                RESTRICTED_CONTENT -> "restricted-content-error"
                else -> io.clappr.player.base.ErrorCode.PLAYBACK_ERROR
            }

    /**
     * Returns the viewer-facing text. Unlisted codes, such as 0 or a negative value, get the
     * generic cannot-display message from the else branch.
     */
    fun messageFor(errorCode: Int) =
            when (errorCode) {
                AUTHENTICATION -> "Conteúdo disponível apenas para assinantes"
                DEVICE_UNAUTHORIZED -> "Conteúdo disponível apenas para dispositivos cadastrados"
                GEOBLOCK -> "O vídeo não pode ser exibido nesta região"
                SIMULTANEOUS_ACCESS -> "Existem muitas sessões ativas utilizando esta conta. Por favor, pare de assistir em algum dispositivo para continuar."
                VIDEO_NOT_FOUND -> "Vídeo não encontrado"
                LOCATION_UNAVAILABLE -> "Conteúdo disponível apenas com informação de localização"
                RESTRICTED_CONTENT -> "Este vídeo possui restrições de exibição"
                GEOFENCING -> "O vídeo não esta disponível nesta localidade"
                else -> "Não foi possível exibir o vídeo"
            }
}
