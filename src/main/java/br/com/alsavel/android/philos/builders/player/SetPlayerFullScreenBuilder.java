/*
 * Builds a SetFullScreenPlayer on the PlayerManager passed in; no manager or player is created
 * here.
 */
package br.com.alsavel.android.philos.builders.player;

import br.com.alsavel.android.philos.player.data.PlayerManager;
import br.com.alsavel.android.philos.player.domain.player.fullscreen.SetFullScreenPlayer;

public class SetPlayerFullScreenBuilder {

    public static SetFullScreenPlayer create(PlayerManager playerManager) {
        return new SetFullScreenPlayer(playerManager);
    }
}
