/*
 * Bundles the media and an optional user, which CastDevice.cast receives when casting starts.
 */
package br.com.alsavel.android.philos.cast.domain.cast.cast

import br.com.alsavel.android.philos.player.domain.player.PlayerMedia
import tv.com.selvoro.sessioncontroller.domain.UserDataModel

class CastOptions(
    val media: PlayerMedia,
    val user: UserDataModel?
)
