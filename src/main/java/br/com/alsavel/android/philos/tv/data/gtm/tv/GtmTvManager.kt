/*
 * Sends screen views and user interactions to Firebase Analytics, tagging each with the screen
 * name and class from the given entity. Every call first writes the entity to the debug log, then
 * builds a Bundle of string parameters and logs one event; screen views also set the current
 * screen against the held activity.
 */
package br.com.alsavel.android.philos.tv.data.gtm.tv

import android.app.Activity
import android.os.Bundle
import android.util.Log

import br.com.alsavel.android.philos.domain.gtm.tv.screenview.GtmScreenEventTvEntity
import br.com.alsavel.android.philos.domain.gtm.tv.screenview.GtmScreenEventTvRepository
import br.com.alsavel.android.philos.domain.gtm.tv.userinteraction.GtmUserInteractionTvEntity
import br.com.alsavel.android.philos.domain.gtm.tv.userinteraction.GtmUserInteractionTvRepository

import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The Activity is kept for as long as this object lives because setCurrentScreen needs it.
 */
class GtmTvManager(
    private val mFirebaseAnalytics: FirebaseAnalytics,
    private val mActivity: Activity
) :
    GtmScreenEventTvRepository, GtmUserInteractionTvRepository {

    override fun sendScreenEvent(entity: GtmScreenEventTvEntity) {
        Log.d(GtmTvManager.SCREEN_VIEW_EVENT, entity.toString())
        val bundle = Bundle()
        bundle.putString(GtmTvManager.SCREEN_NAME, entity.screenName)
        bundle.putString(GtmTvManager.SCREEN_CLASS, entity.screenClass)
        // The event name here is the fixed screenView constant, unlike user interactions.
        mFirebaseAnalytics.logEvent(GtmTvManager.SCREEN_VIEW, bundle)
        mFirebaseAnalytics.setCurrentScreen(
            mActivity,
            entity.screenName, entity.screenClass
        )
    }

    override fun setUserInteraction(userInteractionEntity: GtmUserInteractionTvEntity) {
        Log.d(GtmTvManager.USER_INTERACTION, userInteractionEntity.toString())
        val bundle = Bundle()
        bundle.putString(GtmTvManager.SCREEN_NAME, userInteractionEntity.screenName)
        bundle.putString(GtmTvManager.SCREEN_CLASS, userInteractionEntity.screenClass)
        bundle.putString(
            GtmTvManager.USER_INTERACTION_EVENT_CATEGORY,
            userInteractionEntity.eventCategory
        )
        bundle.putString(GtmTvManager.USER_INTERACTION_EVENT_ACTION, userInteractionEntity.eventAction)
        bundle.putString(GtmTvManager.USER_INTERACTION_EVENT_LABEL, userInteractionEntity.eventLabel)
        // The event name comes from the entity rather than a constant, so interactions are split
        // into separate Firebase events by eventName.
        mFirebaseAnalytics.logEvent(userInteractionEntity.eventName, bundle)
    }

    /**
     * The first two constants are only used as log tags; the rest are the event name and parameter
     * keys sent to Firebase.
     */
    companion object {
        const val SCREEN_VIEW_EVENT = "GtmSendScreenEvent"
        const val USER_INTERACTION = "GtmSendUserInteraction"
        const val SCREEN_VIEW = "screenView"
        const val USER_INTERACTION_EVENT_CATEGORY = "event_category"
        const val USER_INTERACTION_EVENT_ACTION = "event_action"
        const val USER_INTERACTION_EVENT_LABEL = "event_label"
        const val SCREEN_NAME = "screenName"
        const val SCREEN_CLASS = "screenClass"
    }
}
