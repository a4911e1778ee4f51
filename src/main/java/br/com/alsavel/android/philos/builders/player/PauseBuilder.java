/*
 * Builds a Pause that acts on the PlayerManager passed in, without creating one.
 */
package br.com.alsavel.android.philos.builders.player;

import br.com.alsavel.android.philos.player.data.PlayerManager;
import br.com.alsavel.android.philos.player.domain.player.pause.Pause;

public class PauseBuilder {

    public static Pause create(PlayerManager playerManager) {
        return new Pause(playerManager);
    }
}
