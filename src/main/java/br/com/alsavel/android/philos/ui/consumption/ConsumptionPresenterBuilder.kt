/*
 * Builds the presenter for a ConsumptionActivity, wiring each player use case to the same
 * PlayerManager and each cast use case to the activity. The activity's isTablet result picks
 * between ConsumptionTabletPresenter and the base ConsumptionPresenter. Both receive the same
 * eight arguments in the same order.
 */
package br.com.alsavel.android.philos.ui.consumption

import br.com.alsavel.android.philos.builders.cast.play.CastBuilder
import br.com.alsavel.android.philos.builders.cast.status.CastStatusCheckerBuilder
import br.com.alsavel.android.philos.builders.player.PauseBuilder
import br.com.alsavel.android.philos.builders.player.PlayBuilder
import br.com.alsavel.android.philos.builders.player.SetPlayerEventListenerBuilder
import br.com.alsavel.android.philos.builders.player.SetPlayerFullScreenBuilder
import br.com.alsavel.android.philos.player.data.PlayerManager

class ConsumptionPresenterBuilder {

    companion object {

        fun create(activity: ConsumptionActivity, playerManager: PlayerManager): ConsumptionPresenter {
            // Each branch builds its own set of use cases. The activity serves as the view and the
            // resources source, and it is also passed to the play and cast builders.
            return if (activity.isTablet())
                ConsumptionTabletPresenter(
                        activity,
                        SetPlayerFullScreenBuilder.create(playerManager),
                        SetPlayerEventListenerBuilder.create(playerManager),
                        PlayBuilder.create(playerManager, activity),
                        PauseBuilder.create(playerManager),
                        activity.resources,
                        CastStatusCheckerBuilder.create(activity),
                        CastBuilder.create(activity)
                )
            else
                ConsumptionPresenter(
                        activity,
                        SetPlayerFullScreenBuilder.create(playerManager),
                        SetPlayerEventListenerBuilder.create(playerManager),
                        PlayBuilder.create(playerManager, activity),
                        PauseBuilder.create(playerManager),
                        activity.resources,
                        CastStatusCheckerBuilder.create(activity),
                        CastBuilder.create(activity)
                )
        }
    }
}
