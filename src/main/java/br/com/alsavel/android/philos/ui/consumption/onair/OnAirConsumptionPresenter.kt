/*
 * Drives the on-air playback screen for the current simulcast. onCreate builds the live
 * PlayerMedia and starts it. onResume and onTryAgain request metadata with this object as
 * callback, and results return through onSuccess, which maps them to a view model, updates the
 * view and sends a screen event, or through onFailure. Login and authorization go through the
 * session controller, which calls back into sessionControllerDidLogin to report user properties
 * and then chooses between playing and the free-user tapume. currentMedia is set only by onCreate,
 * so it must run before showTapumeLayout can do anything.
 */
package br.com.alsavel.android.philos.ui.consumption.onair

import android.content.Context

import br.com.alsavel.android.philos.domain.PhilosChannel
import br.com.alsavel.android.philos.domain.gtm.mobile.player.screenview.GtmPlayerScreenEventInteractor
import br.com.alsavel.android.philos.domain.gtm.mobile.userproperty.GtmUserPropertyInteractor
import br.com.alsavel.android.philos.domain.metadados.Metadados
import br.com.alsavel.android.philos.domain.metadados.getMetadados.GetMetadadosInteractor
import br.com.alsavel.android.philos.domain.metadados.getMetadados.GetMetadadosInteractorCallback
import br.com.alsavel.android.philos.domain.simulcast.Simulcast
import br.com.alsavel.android.philos.domain.simulcast.schedule.ScheduleSimulcastInteractor
import br.com.alsavel.android.philos.player.domain.player.PlayerMedia
import br.com.alsavel.android.philos.sessioncontroller.SessionController

import tv.com.selvoro.sessioncontroller.common.SessionControllerUserValidationCallback
import tv.com.selvoro.sessioncontroller.mobile.SessionControllerLoginCallback

class OnAirConsumptionPresenter(private val mContext: Context,
                                private val mView: OnAirConsumptionView,
                                private val mGetMetadadosInteractor: GetMetadadosInteractor,
                                private val sessionController: SessionController,
                                scheduleSimulcastInteractor: ScheduleSimulcastInteractor,
                                private val currentSimulcast: Simulcast,
                                private val nextSimulcast: Simulcast,
                                private val mGtmScreenEventInteractor: GtmPlayerScreenEventInteractor,
                                private val userPropertyInteractor: GtmUserPropertyInteractor)
    : GetMetadadosInteractorCallback, SessionControllerLoginCallback, SessionControllerUserValidationCallback {

    companion object {
        private val TAG = "OnAirConsumptionPresenter"
        /**
         * Catalog label sent with every player screen event; other classes can read it, but only
         * this class can assign it.
         */
        var PLAYER_GTM_CATALOG = "grade"
            private set
    }

    /**
     * Stays null until onCreate; showTapumeLayout checks it, so a login callback that arrives
     * earlier does nothing.
     */
    private var currentMedia: PlayerMedia? = null

    fun onCreate() {
        // The media uses the live ID from PhilosChannel rather than the simulcast's own ID,
        // together with the simulcast's duration and its blocked flag.
        currentMedia = PlayerMedia(PhilosChannel().liveID, currentSimulcast.durationInMinutes, true, currentSimulcast.isBlocked)
        mView.play(currentMedia)
        mView.setTapume(currentSimulcast.thumbImage)

    }

    fun onResume() {
        mGetMetadadosInteractor.getMetadados(this, currentSimulcast.liveIdGloboVideos)
    }

    override fun onSuccess(metadados: Metadados) {
        // The mapper also receives nextSimulcast, so the view model carries the upcoming program's
        // card and titles along with the current metadata.
        val viewModel = OnAirConsumptionViewModelMapper.from(metadados, currentSimulcast, nextSimulcast)
        mView.updateConsumption(viewModel)
        // The duration goes through toInt before it becomes a string, so it is sent as a whole
        // number.
        mGtmScreenEventInteractor.sendScreenEventPlayer(viewModel.title, viewModel.title, viewModel.program,
                metadados.categoryToString, PLAYER_GTM_CATALOG, false,
                (viewModel.durationInMin.toInt()).toString(), viewModel.firstAvailable, viewModel.availableUntil)
    }

    override fun onFailure(throwable: Throwable) {
        mView.showError()
    }

    fun onClickSimulcastSerieTitle() {
        mView.goToVod(currentSimulcast.thumbImage, currentSimulcast.liveIdGloboVideos, currentSimulcast.isBlocked)
    }

    fun onClickSimulcastNextOnAir() {
        mView.goToVod(nextSimulcast.thumbImage, nextSimulcast.liveIdGloboVideos, nextSimulcast.isBlocked)
    }

    fun onTryAgain() {
        mGetMetadadosInteractor.getMetadados(this, currentSimulcast.liveIdGloboVideos)
    }

    fun onClickLogin() {
        sessionController.login(this)
    }

    fun onClickAssociated() {
        sessionController.authorize(this)
    }

    fun onClickSubscribe() {
        mView.subscribe()
    }

    override fun sessionControllerDidCancelLogin() {

    }

    override fun sessionControllerDidLogin(serviceId: String) {
        // User data may be null or lack an authorizer or a profile; the safe-call chain then sends
        // null for those properties instead of throwing.
        val userModel = sessionController.getUserData()
        userPropertyInteractor.sendUserProperty(userModel?.authorizer?.ueid, userModel?.authorizer?.slug,
                userModel?.profile?.peId)
        showTapumeLayout()
    }

    fun showTapumeLayout() {
        // Either permission or an OTT account is enough to play the same media again; any other
        // user gets the free-user tapume.
        if (currentMedia != null) {
            if (sessionController.hasPermission()) {
                mView.play(currentMedia)
            } else if (sessionController.isOTTUser()) {
                mView.play(currentMedia)
            } else {
                mView.showFreeUserTapume()
            }
        }

    }

    override fun sessionControllerDidFailToLogin(throwable: Throwable?) {

    }

    override fun sessionControllerUserValidationDidFinish(success: Boolean) {

    }

}
