/*
 * Sends one screen event named "Splash" through the Gtm screen-event interactor each time
 * onViewCreated is called.
 */
package br.com.alsavel.android.philos.ui.splash;

import br.com.alsavel.android.philos.domain.gtm.mobile.screenview.GtmScreenEventInteractor;

public class SplashPresenter {

    private final GtmScreenEventInteractor mInteractor;
    private final String SPLASH_SCREEN_EVENT_NAME = "Splash";

    public SplashPresenter(GtmScreenEventInteractor interactor) {
        this.mInteractor = interactor;
    }

    public void onViewCreated(){
        mInteractor.sendScreenEventSplash(SPLASH_SCREEN_EVENT_NAME);
    }
}
