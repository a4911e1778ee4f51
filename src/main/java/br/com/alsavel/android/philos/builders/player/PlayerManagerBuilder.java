package br.com.alsavel.android.philos.builders.player;

import br.com.alsavel.android.philos.player.data.PlayerManager;
import br.com.alsavel.android.philos.ui.consumption.ConsumptionActivity;

public class PlayerManagerBuilder {

    /**
     * The player itself is built later, on the first play, inside the given container.
     */
    public static PlayerManager create(int containerId, ConsumptionActivity activity) {
        return new PlayerManager(new PlayerBuilder(containerId, activity), activity);
    }
}
