/*
 * Contract the presenter drives: it pushes the mapped model, overlay image and media to play,
 * shows error or overlay states, and starts subscription.
 */
package br.com.alsavel.android.philos.ui.consumption.vod

import br.com.alsavel.android.philos.player.domain.player.PlayerMedia

interface VodConsumptionView {

    fun updateConsumption(vodViewModel: VodConsumptionViewModel)

    fun login()

    fun subscribe()

    fun associate()

    fun showError()

    fun setTapume(thumbImage: String)

    fun hideLoginTapume()

    fun showFreeUserTapume()

    fun play(media: PlayerMedia?)
}
