/*
 * Serializable media record; by default it has id 0, duration 0, is not live and is blocked.
 */
package br.com.alsavel.android.philos.player.domain.player

import java.io.Serializable

open class PlayerMedia(val id: Int = 0,
                  val duration: Int = 0,
                  val isLive: Boolean = false,
                  val isBlocked: Boolean = true) : Serializable
