/*
 * Holds a channel's numeric id, slug and live id, with a default for each field.
 */
package br.com.alsavel.android.philos.domain

data class PhilosChannel(
    val channelID: Int = 1993,
    val slug: String = "philos",
    val liveID: Int = 3981919
)
