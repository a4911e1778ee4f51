/*
 * Sends Tag Manager screen-view events for TV screens. Each public send method picks a fixed
 * screen class and sets a screen name on this instance, then hands the instance itself to the
 * executor. The screen name is fixed for search and comes from the caller for the other screens.
 * When the executor calls run(), it builds an entity from the two fields as they stand at that
 * moment and passes it to the repository. These two fields are the only state the send methods
 * share with run(), so a send method must come before run().
 */
package br.com.alsavel.android.philos.domain.gtm.tv.screenview

import br.com.alsavel.android.philos.domain.base.Interactor
import br.com.alsavel.android.philos.domain.base.InteractorExecutor
import br.com.alsavel.android.philos.domain.base.MainThread

class GtmScreenEventTvInteractor(
        mInteractorExecutor: InteractorExecutor,
        mMainThread: MainThread,
        private val mRepository: GtmScreenEventTvRepository
) : Interactor(mInteractorExecutor, mMainThread) {

    /**
     * Screen class labels are sent as they are in the payload. Search is the only screen that also
     * has a fixed screen name.
     */
    companion object {
        const val SCREEN_EVENT_DETAIL_SCREEN_CLASS = "Página de documentário"
        const val SCREEN_EVENT_SEARCH_SCREEN_CLASS = "Tela de busca"
        const val SCREEN_EVENT_SEARCH_SCREEN_NAME = "/busca"
        const val SCREEN_EVENT_ACCOUNT_ACTIVATE_DEVICE_SCREEN_CLASS = "Conta > Ativar"
        const val SCREEN_EVENT_ACCOUNT_DISABLE_DEVICE_SCREEN_CLASS = "Conta > Desativar"
        const val SCREEN_EVENT_ACCOUNT_HELP_SCREEN_CLASS = "Conta > Ajuda"
        const val SCREEN_EVENT_ACCOUNT_SIGNUP_SCREEN_CLASS = "Conta > Assine Já"
    }

    /**
     * Lateinit: if run() reads this field before any send method has set it, Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var screenClass: String

    private lateinit var screenName: String

    override fun run() {
        val entity = GtmScreenEventTvEntity(screenClass, screenName)

        mRepository.sendScreenEvent(entity)
    }

    fun sendScreenEventDetail(screenName: String) {
        screenClass = SCREEN_EVENT_DETAIL_SCREEN_CLASS
        this.screenName = screenName

        mInteractorExecutor.run(this)
    }

    /**
     * This method takes no argument because both of its values are constants.
     */
    fun sendScreenEventSearch() {
        screenClass = SCREEN_EVENT_SEARCH_SCREEN_CLASS
        screenName = SCREEN_EVENT_SEARCH_SCREEN_NAME

        mInteractorExecutor.run(this)
    }

    fun sendScreenEventAccountActivateDevice(screenName: String) {
        screenClass = SCREEN_EVENT_ACCOUNT_ACTIVATE_DEVICE_SCREEN_CLASS
        this.screenName = screenName

        mInteractorExecutor.run(this)
    }

    fun sendScreenEventAccountDisableDevice(screenName: String) {
        screenClass = SCREEN_EVENT_ACCOUNT_DISABLE_DEVICE_SCREEN_CLASS
        this.screenName = screenName

        mInteractorExecutor.run(this)
    }

    fun sendScreenEventAccountHelp(screenName: String) {
        screenClass = SCREEN_EVENT_ACCOUNT_HELP_SCREEN_CLASS
        this.screenName = screenName

        mInteractorExecutor.run(this)
    }

    fun sendScreenEventAccountSignup(screenName: String) {
        screenClass = SCREEN_EVENT_ACCOUNT_SIGNUP_SCREEN_CLASS
        this.screenName = screenName

        mInteractorExecutor.run(this)
    }
}
