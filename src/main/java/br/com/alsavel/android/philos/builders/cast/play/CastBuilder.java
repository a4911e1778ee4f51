package br.com.alsavel.android.philos.builders.cast.play;

import android.app.Activity;

import br.com.alsavel.android.philos.cast.CastManager;
import br.com.alsavel.android.philos.cast.domain.cast.cast.Cast;
import br.com.alsavel.android.philos.player.domain.player.canplay.CanPlay;
import br.com.alsavel.android.philos.sessioncontroller.SessionControllerImpl;

import tv.com.selvoro.sessioncontroller.mobile.MobileSessionController;

public class CastBuilder {

    /**
     * The consumption screen's cast: checks the media may play for the session's user, then plays it
     * on the connected receiver.
     */
    public static Cast create(Activity activity) {
        SessionControllerImpl sessionController = new SessionControllerImpl(activity, new MobileSessionController());
        return new Cast(new CanPlay(sessionController), new CastManager(activity), sessionController);
    }
}
