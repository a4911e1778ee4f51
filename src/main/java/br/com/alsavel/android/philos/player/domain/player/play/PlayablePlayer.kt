/*
 * Player side of Play, called only after CanPlay approves; the user may be null.
 */
package br.com.alsavel.android.philos.player.domain.player.play

import br.com.alsavel.android.philos.player.domain.player.PlayerMedia
import tv.com.selvoro.sessioncontroller.domain.UserDataModel

interface PlayablePlayer {
    fun play(media: PlayerMedia, user: UserDataModel?)
}
