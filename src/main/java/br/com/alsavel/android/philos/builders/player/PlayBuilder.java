/*
 * Builds a Play from the caller's PlayerManager and a SessionControllerImpl over a new
 * MobileSessionController. The controller is created on every call, so two Play objects built here
 * never share one.
 */
package br.com.alsavel.android.philos.builders.player;

import android.app.Activity;

import br.com.alsavel.android.philos.player.data.PlayerManager;
import br.com.alsavel.android.philos.player.domain.player.canplay.CanPlay;
import br.com.alsavel.android.philos.player.domain.player.play.Play;
import br.com.alsavel.android.philos.sessioncontroller.SessionControllerImpl;
import tv.com.selvoro.sessioncontroller.mobile.MobileSessionController;

public class PlayBuilder {

    /**
     * The permission check and the play share one session controller bound to the activity.
     */
    public static Play create(PlayerManager playerManager, Activity activity) {
        SessionControllerImpl sessionController = new SessionControllerImpl(activity, new MobileSessionController());
        return new Play(new CanPlay(sessionController), sessionController, playerManager);
    }
}
