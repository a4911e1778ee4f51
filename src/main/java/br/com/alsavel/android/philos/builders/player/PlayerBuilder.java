package br.com.alsavel.android.philos.builders.player;

import android.support.v4.app.FragmentActivity;

import com.selvoro.video.player.Player;

public class PlayerBuilder {

    private final int containerId;
    private final FragmentActivity activity;

    public PlayerBuilder(int containerId, FragmentActivity activity) {
        this.containerId = containerId;
        this.activity = activity;
    }

    /**
     * A new player, placed in the container view; it still needs configure() to load a media.
     */
    public Player create() {
        Player player = new Player();
        activity.getSupportFragmentManager().beginTransaction()
                .replace(containerId, player)
                .commitNowAllowingStateLoss();
        return player;
    }
}
