/*
 * Drives the video-on-demand consumption screen. onCreate asks for the current video's metadata
 * with this presenter as the callback. onSuccess maps the metadata to a view model, builds the
 * PlayerMedia, passes both to the view and sends a player screen event. Login and authorization go
 * through sessionController with the presenter as callback. After a login, or on success for an
 * authenticated user, showTapumeLayout chooses between playing and the free-user overlay.
 * mViewModel and media stay null until metadata arrives.
 */
package br.com.alsavel.android.philos.ui.consumption.vod

import br.com.alsavel.android.philos.domain.canplaymedia.ContentRatingEntity
import br.com.alsavel.android.philos.domain.canplaymedia.ContentRatingFormatException
import br.com.alsavel.android.philos.domain.gtm.mobile.player.screenview.GtmPlayerScreenEventInteractor
import br.com.alsavel.android.philos.domain.gtm.mobile.userproperty.GtmUserPropertyInteractor
import br.com.alsavel.android.philos.domain.metadados.Metadados
import br.com.alsavel.android.philos.domain.metadados.getMetadados.GetMetadadosInteractor
import br.com.alsavel.android.philos.domain.metadados.getMetadados.GetMetadadosInteractorCallback
import br.com.alsavel.android.philos.player.domain.player.PlayerMedia
import br.com.alsavel.android.philos.sessioncontroller.SessionController
import tv.com.selvoro.sessioncontroller.common.SessionControllerUserValidationCallback
import tv.com.selvoro.sessioncontroller.mobile.SessionControllerLoginCallback

class VodConsumptionPresenter(
    private val mView: VodConsumptionView,
    private val sessionController: SessionController,
    private val mGetMetadadosInteractor: GetMetadadosInteractor,
    private val vodCurrentPlaying: VodCurrentPlaying,
    private val mGtmScreenEventInteractor: GtmPlayerScreenEventInteractor,
    private val userPropertyInteractor: GtmUserPropertyInteractor)
    : GetMetadadosInteractorCallback, SessionControllerLoginCallback, SessionControllerUserValidationCallback {

    private var isViewPaused: Boolean = false
    /**
     * Null until onSuccess runs; while it is null, sendGtmScreenView sends nothing, so an onResume
     * before metadata arrives emits no event.
     */
    private var mViewModel: VodConsumptionViewModel? = null
    /**
     * Built only inside onSuccess; showTapumeLayout does nothing while it is null.
     */
    private var media: PlayerMedia? = null

    companion object {
        /**
         * Fixed catalog value sent as the fifth argument of every player screen event.
         */
        const val PLAYER_GTM_CATALOG = "acervo"
    }

    fun onCreate() {
        // The result comes back through onSuccess or onFailure below.
        mGetMetadadosInteractor.getMetadados(this, vodCurrentPlaying.idGloboVideos)
    }

    fun onResume() {
        isViewPaused = false
        sendGtmScreenView()
    }

    fun onPauseView() {
        isViewPaused = true
    }

    private fun sendGtmScreenView() {
        mViewModel?.let {
            // The title fills both of the first two arguments. The sixth argument is the negation
            // of isBlocked, the duration is sent as text, and the last two arguments are empty
            // strings.
            mGtmScreenEventInteractor.sendScreenEventPlayer(
                    it.title,
                    it.title,
                    it.program,
                    it.category,
                    PLAYER_GTM_CATALOG,
                    !vodCurrentPlaying.isBlocked,
                    it.durationInMin.toString(),
                    "",
                    "")
        }
    }

    override fun onSuccess(metadados: Metadados) {
        // The mapper always returns a new model, so the let block below always runs.
        mViewModel = VodConsumptionViewModelMapper.from(metadados)
        mViewModel?.let {
            media = PlayerMedia(vodCurrentPlaying.idGloboVideos,
                    it.durationInMin,
                    isLive = false,
                    isBlocked = vodCurrentPlaying.isBlocked)
            mView.play(media)
            // The overlay image is set only when the current video carries one.
            vodCurrentPlaying.tapumeImg?.let { image ->
                mView.setTapume(image)
            }
            mView.updateConsumption(it)
            // If classInd cannot be parsed, the exception is printed and the raw value copied by
            // the mapper stays in the model.
            try {
                val contentRatingEntity = ContentRatingEntity(metadados.classInd)
                it.classInd = contentRatingEntity.toString()
            } catch (e: ContentRatingFormatException) {
                e.printStackTrace()
            }
            // Sent here as well because an earlier onResume had no model to report.
            sendGtmScreenView()
        }
        // Only an authenticated user gets the permission check right away; others keep the state
        // set above until sessionControllerDidLogin.
        if (sessionController.isAuthenticated()) {
            showTapumeLayout()
        }
    }

    override fun onFailure(throwable: Throwable) {
        // The view shows the error, and onTryAgain repeats the same metadata request.
        mView.showError()
    }

    fun onTryAgain() {
        mGetMetadadosInteractor.getMetadados(this, vodCurrentPlaying.idGloboVideos)
    }

    fun onClickLogin() {
        sessionController.login(this)
    }

    fun onClickSubscribe() {
        mView.subscribe()
    }

    fun onClickAssociated() {
        sessionController.authorize(this)
    }

    override fun sessionControllerDidLogin(serviceId: String) {
        // The user data may be null, in which case each id is sent as null.
        val userData = sessionController.getUserData()
        userPropertyInteractor.sendUserProperty(
                userData?.authorizer?.ueid,
                userData?.authorizer?.slug,
                userData?.profile?.peId)
        showTapumeLayout()
    }

    /**
     * With permission, the login overlay is hidden and media plays. Without permission, an OTT
     * user still plays without the overlay being hidden. Anyone else gets the free-user overlay.
     */
    fun showTapumeLayout() {
        if (media != null) {
            if (sessionController.hasPermission()) {
                mView.hideLoginTapume()
                mView.play(media)
            } else {
                if (sessionController.isOTTUser()) {
                    mView.play(media)
                } else {
                    mView.showFreeUserTapume()
                }
            }
        }
    }

    /**
     * Cancel, failure and validation results leave the screen unchanged.
     */
    override fun sessionControllerDidCancelLogin() {}

    override fun sessionControllerDidFailToLogin(error: Throwable?) {}

    override fun sessionControllerUserValidationDidFinish(success: Boolean) {}
}
