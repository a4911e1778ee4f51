/*
 * Builds Tag Manager user-interaction events for TV. Each send method writes fixed screen,
 * category and name values, plus an action or label from the caller, into six fields. It then
 * queues a copy of itself made by queued(). When the executor runs that copy, run() turns its
 * fields into an entity and gives it to the repository. The login event also reads and clears a
 * first-login flag through the first-login repository, so only the first login event after the
 * flag is set gets the extra label suffix.
 */
package br.com.alsavel.android.philos.domain.gtm.tv.userinteraction

import br.com.alsavel.android.philos.domain.authentication.login.FirstLoginRepository
import br.com.alsavel.android.philos.domain.base.Interactor
import br.com.alsavel.android.philos.domain.base.InteractorExecutor
import br.com.alsavel.android.philos.domain.base.MainThread

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * A send method fills all six fields and queues a copy of this instance holding them. run() reads
 * the copy's fields when the executor calls it, so each event keeps its own values.
 */
class GtmUserInteractionTvInteractor(
        mInteractorExecutor: InteractorExecutor,
        mMainThread: MainThread,
        private val mRepository: GtmUserInteractionTvRepository,
        private val mFirstLoginRepository: FirstLoginRepository
) : Interactor(mInteractorExecutor, mMainThread) {

    /**
     * These values are sent verbatim in the payload. Some groups share values, such as the screen
     * class and name of the login and pre-login events.
     */
    companion object {
        const val EVENT_SEARCH_SCREEN_CLASS = "Busca"
        const val EVENT_SEARCH_SCREEN_NAME = "Busca"
        const val EVENT_SEARCH_CATEGORY = "busca"
        const val EVENT_SEARCH_EVENT_NAME = "busca"
        const val EVENT_SEARCH_EVENT_ACTION_APP = "app"

        const val EVENT_CLICK_CARD_SCREENCLASS = "Subcategoria"
        const val EVENT_CLICK_CARD_EVENT_NAME = "clique_card"
        const val EVENT_CLICK_CARD_CATEGORY = "clique_card"
        const val EVENT_CLICK_CARD_EVENT_ACTION = "clique_card"

        const val EVENT_CLICK_CARD_SHOW_ALL_SCREEN_CLASS = "Ver Todos"
        const val EVENT_CLICK_CARD_SHOW_ALL_EVENT_NAME = "ver_todos"
        const val EVENT_CLICK_CARD_SHOW_ALL_CATEGORY = "ver_todos"
        const val EVENT_CLICK_CARD_SHOW_ALL_EVENT_ACTION = "ver_todos"

        const val EVENT_AUTHENTICATED_USER_SCREEN_CLASS = "Login"
        const val EVENT_AUTHENTICATED_USER_SCREEN_NAME = "Login"
        const val EVENT_AUTHENTICATED_USER_EVENT_NAME = "login"
        const val EVENT_AUTHENTICATED_USER_EVENT_CATEGORY = "login"
        const val EVENT_AUTHENTICATED_USER_EVENT_ACTION_ACCOUNT = "conta"
        const val EVENT_AUTHENTICATED_USER_EVENT_ACTION_VIDEO = "video"

        const val EVENT_SIGN_IN_SCREEN_CLASS = "Login"
        const val EVENT_SIGN_IN_SCREEN_NAME = "Login"
        const val EVENT_SIGN_IN_EVENT_NAME = "pre_login"
        const val EVENT_SIGN_IN_EVENT_CATEGORY = "pre_login"

        const val EVENT_PLAYER_SCREEN_CLASS = "Player"
        const val EVENT_PLAYER_SCREEN_NAME = "Player"
        const val EVENT_PLAYER_EVENT_NAME = "player"
        const val EVENT_PLAYER_EVENT_CATEGORY = "erro_player"

        const val EVENT_CLICK_RECOMMENDATION_SCREEN_CLASS = "Recomendacao"
        const val EVENT_CLICK_RECOMMENDATION_SCREEN_NAME = "Recomendacao"
        const val EVENT_CLICK_RECOMMENDATION_CATEGORY = "trilho_recomendacao"
        const val EVENT_CLICK_RECOMMENDATION_ACTION = "trilho_recomendacao"
    }

    /**
     * A send method sets all six fields before queued() copies them. Calling run() on an instance
     * that no send method has filled throws UninitializedPropertyAccessException.
     */
    private lateinit var mScreenClass: String

    private lateinit var mScreenName: String

    private lateinit var mEventCategory: String

    private lateinit var mEventName: String

    private lateinit var mEventAction: String

    private lateinit var mEventLabel: String

    override fun run() {
        // The arguments follow the entity constructor order: action comes before label, and name
        // comes last. All six are Strings, so swapping two here would still compile but would send
        // values under the wrong keys.
        val entity = GtmUserInteractionTvEntity(
                mScreenClass,
                mScreenName,
                mEventCategory,
                mEventAction,
                mEventLabel,
                mEventName
        )

        mRepository.setUserInteraction(entity)
    }

    /**
     * The action comes from the caller rather than a constant, and the typed query becomes the
     * label.
     */
    fun sendClickEventSearchAction(query: String, eventAction: String) {
        mScreenClass = EVENT_SEARCH_SCREEN_CLASS
        mScreenName = EVENT_SEARCH_SCREEN_NAME
        mEventCategory = EVENT_SEARCH_CATEGORY
        mEventName = EVENT_SEARCH_EVENT_NAME
        mEventAction = eventAction
        mEventLabel = query

        mInteractorExecutor.run(queued())
    }

    /**
     * The screen class is fixed but the screen name comes from the caller, so card clicks carry
     * the screen they happened on.
     */
    fun sendClickEventCards(label: String, screenName: String) {
        mScreenClass = EVENT_CLICK_CARD_SCREENCLASS
        mScreenName = screenName
        mEventCategory = EVENT_CLICK_CARD_CATEGORY
        mEventName = EVENT_CLICK_CARD_EVENT_NAME
        mEventAction = EVENT_CLICK_CARD_EVENT_ACTION
        mEventLabel = label

        mInteractorExecutor.run(queued())
    }

    fun sendClickEventCardsShowAll(label: String, screenName: String) {
        mScreenClass = EVENT_CLICK_CARD_SHOW_ALL_SCREEN_CLASS
        mScreenName = screenName
        mEventCategory = EVENT_CLICK_CARD_SHOW_ALL_CATEGORY
        mEventName = EVENT_CLICK_CARD_SHOW_ALL_EVENT_NAME
        mEventAction = EVENT_CLICK_CARD_SHOW_ALL_EVENT_ACTION
        mEventLabel = label

        mInteractorExecutor.run(queued())
    }

    /**
     * Kotlin evaluates the default firstLoginDate at each call that omits it, so the default is
     * the current date at the moment of the call, not a value fixed once.
     */
    fun sendEventAuthenticatedUser(eventAction: String, eventLabel: String, firstLoginDate: String = firstLoginDate()) {
        mScreenClass = EVENT_AUTHENTICATED_USER_SCREEN_CLASS
        mScreenName = EVENT_AUTHENTICATED_USER_SCREEN_NAME
        mEventCategory = EVENT_AUTHENTICATED_USER_EVENT_CATEGORY
        mEventName = EVENT_AUTHENTICATED_USER_EVENT_NAME
        mEventAction = eventAction
        mEventLabel = eventLabel

        // The flag is cleared right after the label is extended and before the event is queued, so
        // the suffix is added at most once per flag. For example, a label "x" becomes "x
        // first-login|" followed by the yyyy-MM-dd date.
        if (mFirstLoginRepository.isFirstLogin()) {
            mEventLabel = "$eventLabel first-login|$firstLoginDate"
            mFirstLoginRepository.setFirstLogin(false)
        }

        mInteractorExecutor.run(queued())
    }

    /**
     * This has the same shape as the login event but skips the first-login check, so it never
     * reads or clears the flag.
     */
    fun sendEventSignin(eventAction: String, eventLabel: String) {
        mScreenClass = EVENT_SIGN_IN_SCREEN_CLASS
        mScreenName = EVENT_SIGN_IN_SCREEN_NAME
        mEventCategory = EVENT_SIGN_IN_EVENT_CATEGORY
        mEventName = EVENT_SIGN_IN_EVENT_NAME
        mEventAction = eventAction
        mEventLabel = eventLabel

        mInteractorExecutor.run(queued())
    }

    /**
     * The category marks the event as a player error, while the event name stays the general
     * player name. Action and label come from the caller.
     */
    fun sendEventPlayerError(eventAction: String, eventLabel: String) {
        mScreenClass = EVENT_PLAYER_SCREEN_CLASS
        mScreenName = EVENT_PLAYER_SCREEN_NAME
        mEventCategory = EVENT_PLAYER_EVENT_CATEGORY
        mEventName = EVENT_PLAYER_EVENT_NAME
        mEventAction = eventAction
        mEventLabel = eventLabel

        mInteractorExecutor.run(queued())
    }

    fun sendEventClickRecommendation(eventLabel: String) {
        mScreenClass = EVENT_CLICK_RECOMMENDATION_SCREEN_CLASS
        mScreenName = EVENT_CLICK_RECOMMENDATION_SCREEN_NAME
        mEventCategory = EVENT_CLICK_RECOMMENDATION_CATEGORY
        mEventName = EVENT_CLICK_RECOMMENDATION_CATEGORY
        mEventAction = EVENT_CLICK_RECOMMENDATION_ACTION
        mEventLabel = eventLabel

        mInteractorExecutor.run(queued())
    }

    /**
     * A copy holding this event's fields, so a later send on this instance cannot change it before
     * the executor runs it.
     */
    private fun queued() = GtmUserInteractionTvInteractor(mInteractorExecutor, mMainThread, mRepository, mFirstLoginRepository).also {
        it.mScreenClass = mScreenClass
        it.mScreenName = mScreenName
        it.mEventCategory = mEventCategory
        it.mEventName = mEventName
        it.mEventAction = mEventAction
        it.mEventLabel = mEventLabel
    }

    /**
     * Calendar.getInstance() uses the device's current time and default time zone. Locale.ENGLISH
     * keeps the formatted digits Western whatever the device locale is.
     */
    private fun firstLoginDate(): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        val cal = Calendar.getInstance()
        return sdf.format(cal.time)
    }
}
