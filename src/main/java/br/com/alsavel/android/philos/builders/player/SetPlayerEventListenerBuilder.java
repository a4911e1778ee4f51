/*
 * Builds a SetPlayerEventListener on the PlayerManager passed in, the same way PauseBuilder builds
 * Pause.
 */
package br.com.alsavel.android.philos.builders.player;

import br.com.alsavel.android.philos.player.data.PlayerManager;
import br.com.alsavel.android.philos.player.domain.player.events.SetPlayerEventListener;

public class SetPlayerEventListenerBuilder {

    public static SetPlayerEventListener create(PlayerManager playerManager) {
        return new SetPlayerEventListener(playerManager);
    }
}
