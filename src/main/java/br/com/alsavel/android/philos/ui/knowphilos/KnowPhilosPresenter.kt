/*
 * Sends analytics events for the offer screen. registerScreen reports a screen view and
 * registerOnClickTryPhilos reports a signup click, and both are tagged with the same screen name
 * from the companion object.
 */
package br.com.alsavel.android.philos.ui.knowphilos

import br.com.alsavel.android.philos.domain.gtm.mobile.screenview.GtmScreenEventInteractor
import br.com.alsavel.android.philos.domain.gtm.mobile.userinteraction.GtmUserInteractionInteractor

class KnowPhilosPresenter(private val mGtmScreenEventInteractor: GtmScreenEventInteractor,
                           private val mGtmUserInteractionInteractor: GtmUserInteractionInteractor) {



    fun registerScreen(){
        mGtmScreenEventInteractor.sendScreenEventKnowPhilos(SCREEN_NAME)
    }

    fun registerOnClickTryPhilos() {
        // The click event carries the button label as well as the screen name.
        mGtmUserInteractionInteractor.sendClickEventSignup(SCREEN_NAME, SCREEN_EVENT_SIGNUP)
    }

    companion object {
        private const val SCREEN_EVENT_SIGNUP = "Assine Agora"
        private const val SCREEN_NAME = "Conheca o Philos"
    }
}
