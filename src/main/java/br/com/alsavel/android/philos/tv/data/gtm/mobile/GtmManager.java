/*
 * Turns analytics entities from the domain layer into Firebase Analytics calls, with one method
 * for each repository interface the class implements. Each method first writes the entity's
 * toString to the debug log under its own tag. The event methods then copy the entity's fields
 * into a new Bundle under fixed key names and send it with logEvent. The two screen methods send
 * under the fixed name screenView and also call setCurrentScreen with the Activity given at
 * construction, while the two interaction methods take the event name from the entity.
 * setUserProperty sends no event; it only sets the user ID and user properties. The
 * FirebaseAnalytics instance and the Activity are the only shared state, and they are assigned
 * only in the constructor.
 */
package br.com.alsavel.android.philos.tv.data.gtm.mobile;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import br.com.alsavel.android.philos.domain.gtm.mobile.player.interaction.GtmPlayerInteractionEntity;
import br.com.alsavel.android.philos.domain.gtm.mobile.player.interaction.GtmPlayerInteractionRepository;
import br.com.alsavel.android.philos.domain.gtm.mobile.player.screenview.GtmPlayerScreenEventEntity;
import br.com.alsavel.android.philos.domain.gtm.mobile.player.screenview.GtmPlayerScreenEventRepository;
import br.com.alsavel.android.philos.domain.gtm.mobile.screenview.GtmScreenEventEntity;
import br.com.alsavel.android.philos.domain.gtm.mobile.screenview.GtmScreenEventRepository;
import br.com.alsavel.android.philos.domain.gtm.mobile.userinteraction.GtmUserInteractionEntity;
import br.com.alsavel.android.philos.domain.gtm.mobile.userinteraction.GtmUserInteractionRepository;
import br.com.alsavel.android.philos.domain.gtm.mobile.userproperty.GtmUserPropertyEntity;
import br.com.alsavel.android.philos.domain.gtm.mobile.userproperty.GtmUserPropertyRepository;

import com.google.firebase.analytics.FirebaseAnalytics;

public class GtmManager implements GtmScreenEventRepository, GtmUserPropertyRepository, GtmUserInteractionRepository,
        GtmPlayerInteractionRepository, GtmPlayerScreenEventRepository {

    /**
     * User property name for the first login date, which is set only when the entity carries one.
     */
    private static final String USER_FIRST_LOGIN_DATE = "date";
    private static final String USER_PROPERTY_USER_ID = "userID";
    private static final String USER_PROPERTY_PARTNER = "partner";
    private static final String USER_PROPERTY_PROFILE_ID = "profileID";
    /**
     * This constant and the next two, like the two player tags further down, serve only as Log
     * tags and never reach Firebase.
     */
    private static final String SCREEN_VIEW_EVENT = "GtmSendScreenEvent";
    private static final String USER_PROPERTY = "GtmSendUserProperty";
    private static final String USER_INTERACTION = "GtmSendUserInteraction";
    /**
     * Event name shared by sendScreenEvent and setPlayerScreenEvent, so both kinds of screen view
     * land under one event and differ only in their parameters.
     */
    private static final String SCREEN_VIEW = "screenView";
    private static final String SCREEN_NAME = "screenName";
    private static final String SCREEN_CLASS = "screenClass";
    private static final String USER_INTERACTION_EVENT_CATEGORY = "event_category";
    private static final String USER_INTERACTION_EVENT_ACTION = "event_action";
    private static final String USER_INTERACTION_EVENT_LABEL = "event_label";
    /**
     * Same key text as the next constant, so search results appear under one parameter name in
     * user and player interactions alike.
     */
    private static final String SEARCH_EVENT_RESULTS = "search_results";
    private static final String USER_INTERACTION_SEARCH_RESULTS = "search_results";
    /**
     * These three hold the same texts as the user interaction keys, so both interaction kinds
     * report category, action and label under identical parameter names.
     */
    private static final String PLAYER_EVENT_ACTION = "event_action";
    private static final String PLAYER_EVENT_CATEGORY = "event_category";
    private static final String PLAYER_EVENT_LABEL = "event_label";


    /**
     * Media parameter keys shared by both player methods, which fill them from the entity's
     * gtmMedia in the same order.
     */
    private static final String PLAYER_EVENT_VIDEO_EPISODE = "episode";
    private static final String PLAYER_EVENT_VIDEO_EPISODE_ID = "episodeId";
    private static final String PLAYER_EVENT_VIDEO_PROGRAM = "program";
    private static final String PLAYER_EVENT_VIDEO_PROGRAM_ID = "programId";
    private static final String PLAYER_EVENT_VIDEO_CATALOG = "catalog";
    private static final String PLAYER_EVENT_VIDEO_CATEGORY = "category";
    private static final String PLAYER_EVENT_VIDEO_LENGTH = "length";
    private static final String PLAYER_EVENT_VIDEO_OPEN = "open";
    private static final String PLAYER_EVENT_VIDEO_QUALITY = "quality";
    private static final String PLAYER_EVENT_VIDEO_AUTO_PLAY = "autoPlay";
    private static final String PLAYER_EVENT_VIDEO_FIRST_AVAILABLE = "firstAvailable";
    private static final String PLAYER_EVENT_VIDEO_AVAILABLE_UNTIL = "availableUntil";
    private static final String PLAYER_INTERACTION = "GtmPlayerInteraction";
    private static final String PLAYER_SCREEN_EVENT = "GtmPlayerScreenEvent";


    private FirebaseAnalytics firebaseAnalytics;
    private Activity activity;


    /**
     * Both arguments are stored as given; the Activity is used only by setCurrentScreen in the two
     * screen methods.
     */
    public GtmManager(FirebaseAnalytics firebaseAnalytics, Activity activity) {
        this.firebaseAnalytics = firebaseAnalytics;
        this.activity = activity;
    }

    @Override
    public void sendScreenEvent(GtmScreenEventEntity gtmScreenEvent) {

        // A null entity throws NullPointerException here, before anything reaches Firebase.
        Log.d(SCREEN_VIEW_EVENT, gtmScreenEvent.toString());

        Bundle params = new Bundle();
        params.putString(SCREEN_NAME, gtmScreenEvent.screenName);
        params.putString(SCREEN_CLASS, gtmScreenEvent.screenClass);

        // The view is reported twice: once as a custom screenView event carrying name and class,
        // and once as the current screen tied to the stored Activity.
        firebaseAnalytics.logEvent(SCREEN_VIEW, params);
        firebaseAnalytics.setCurrentScreen(this.activity, gtmScreenEvent.screenName, gtmScreenEvent.screenClass);

    }

    @Override
    public void setUserProperty(GtmUserPropertyEntity gtmUserProperty) {
        Log.d(USER_PROPERTY, gtmUserProperty.toString());
        // The same userID goes both as the Firebase user ID and as a user property named userID.
        firebaseAnalytics.setUserId(gtmUserProperty.userID);
        firebaseAnalytics.setUserProperty(USER_PROPERTY_USER_ID, gtmUserProperty.userID);
        firebaseAnalytics.setUserProperty(USER_PROPERTY_PARTNER, gtmUserProperty.partner);
        firebaseAnalytics.setUserProperty(USER_PROPERTY_PROFILE_ID, gtmUserProperty.profileID);
        // The first login date goes only when one was given, so other reports keep it set.
        if (gtmUserProperty.firstLoginDate != null) {
            firebaseAnalytics.setUserProperty(USER_FIRST_LOGIN_DATE, gtmUserProperty.firstLoginDate);
        }
    }

    @Override
    public void setUserInteraction(GtmUserInteractionEntity gtmUserInteraction) {
        Log.d(USER_INTERACTION, gtmUserInteraction.toString());
        Bundle params = new Bundle();
        params.putString(SCREEN_NAME, gtmUserInteraction.screenName);
        params.putString(SCREEN_CLASS, gtmUserInteraction.screenClass);
        params.putString(USER_INTERACTION_EVENT_CATEGORY, gtmUserInteraction.eventCategory);
        params.putString(USER_INTERACTION_EVENT_ACTION, gtmUserInteraction.eventAction);
        // The label has the first login date appended as text; with eventLabel "menu" and a null
        // loginFirstDate, string concatenation yields "menu first login : null".
        params.putString(USER_INTERACTION_EVENT_LABEL, gtmUserInteraction.eventLabel + " first login : " + gtmUserInteraction.loginFirstDate);

        // searchResults must be non-null because isEmpty is called on it; an empty string leaves
        // the key out of the bundle.
        if (!gtmUserInteraction.searchResults.isEmpty()) {
            params.putString(USER_INTERACTION_SEARCH_RESULTS, gtmUserInteraction.searchResults);
        }

        // Unlike the screen methods, the event name comes from the entity, so the caller chooses
        // it.
        firebaseAnalytics.logEvent(gtmUserInteraction.eventName, params);
    }

    @Override
    public void setPlayerInteraction(GtmPlayerInteractionEntity gtmPlayerInteractionEntity) {
        Log.d(PLAYER_INTERACTION, gtmPlayerInteractionEntity.toString());
        Bundle params = new Bundle();
        params.putString(SCREEN_CLASS, gtmPlayerInteractionEntity.screenClass);
        params.putString(SCREEN_NAME, gtmPlayerInteractionEntity.screenName);

        params.putString(PLAYER_EVENT_CATEGORY, gtmPlayerInteractionEntity.eventCategory);
        params.putString(PLAYER_EVENT_ACTION, gtmPlayerInteractionEntity.eventAction);
        params.putString(PLAYER_EVENT_LABEL, gtmPlayerInteractionEntity.eventLabel);
        // Here search results are put with no emptiness check, so an empty string is sent as an
        // empty value.
        params.putString(SEARCH_EVENT_RESULTS, gtmPlayerInteractionEntity.searchResults);


        // gtmMedia must be non-null, since each of its fields is read directly.
        params.putString(PLAYER_EVENT_VIDEO_EPISODE, gtmPlayerInteractionEntity.gtmMedia.episode);
        params.putString(PLAYER_EVENT_VIDEO_EPISODE_ID, gtmPlayerInteractionEntity.gtmMedia.episodeId);
        params.putString(PLAYER_EVENT_VIDEO_PROGRAM, gtmPlayerInteractionEntity.gtmMedia.program);
        params.putString(PLAYER_EVENT_VIDEO_PROGRAM_ID, gtmPlayerInteractionEntity.gtmMedia.programId);
        params.putString(PLAYER_EVENT_VIDEO_CATALOG, gtmPlayerInteractionEntity.gtmMedia.catalog);
        params.putString(PLAYER_EVENT_VIDEO_CATEGORY, gtmPlayerInteractionEntity.gtmMedia.category);
        params.putString(PLAYER_EVENT_VIDEO_LENGTH, gtmPlayerInteractionEntity.gtmMedia.length);
        params.putString(PLAYER_EVENT_VIDEO_FIRST_AVAILABLE, gtmPlayerInteractionEntity.gtmMedia.firstAvailable);
        params.putString(PLAYER_EVENT_VIDEO_AVAILABLE_UNTIL, gtmPlayerInteractionEntity.gtmMedia.availableUntil);

        params.putString(PLAYER_EVENT_VIDEO_QUALITY, gtmPlayerInteractionEntity.gtmMedia.quality);

        // autoPlay and open go as booleans, and every other media field goes as a string.
        params.putBoolean(PLAYER_EVENT_VIDEO_AUTO_PLAY, gtmPlayerInteractionEntity.gtmMedia.autoPlay);
        params.putBoolean(PLAYER_EVENT_VIDEO_OPEN, gtmPlayerInteractionEntity.gtmMedia.open);

        firebaseAnalytics.logEvent(gtmPlayerInteractionEntity.eventName, params);
    }

    @Override
    public void setPlayerScreenEvent(GtmPlayerScreenEventEntity gtmPlayerScreenEventEntity) {
        // Same entity log and media block as setPlayerInteraction, but without category, action,
        // label or search results.
        Log.d(PLAYER_SCREEN_EVENT, gtmPlayerScreenEventEntity.toString());

        Bundle params = new Bundle();
        params.putString(SCREEN_CLASS, gtmPlayerScreenEventEntity.screenClass);
        params.putString(SCREEN_NAME, gtmPlayerScreenEventEntity.screenName);

        params.putString(PLAYER_EVENT_VIDEO_EPISODE, gtmPlayerScreenEventEntity.gtmMedia.episode);
        params.putString(PLAYER_EVENT_VIDEO_EPISODE_ID, gtmPlayerScreenEventEntity.gtmMedia.episodeId);
        params.putString(PLAYER_EVENT_VIDEO_PROGRAM, gtmPlayerScreenEventEntity.gtmMedia.program);
        params.putString(PLAYER_EVENT_VIDEO_PROGRAM_ID, gtmPlayerScreenEventEntity.gtmMedia.programId);
        params.putString(PLAYER_EVENT_VIDEO_CATALOG, gtmPlayerScreenEventEntity.gtmMedia.catalog);
        params.putString(PLAYER_EVENT_VIDEO_CATEGORY, gtmPlayerScreenEventEntity.gtmMedia.category);
        params.putString(PLAYER_EVENT_VIDEO_LENGTH, gtmPlayerScreenEventEntity.gtmMedia.length);
        params.putString(PLAYER_EVENT_VIDEO_FIRST_AVAILABLE, gtmPlayerScreenEventEntity.gtmMedia.firstAvailable);
        params.putString(PLAYER_EVENT_VIDEO_AVAILABLE_UNTIL, gtmPlayerScreenEventEntity.gtmMedia.availableUntil);

        params.putString(PLAYER_EVENT_VIDEO_QUALITY, gtmPlayerScreenEventEntity.gtmMedia.quality);

        params.putBoolean(PLAYER_EVENT_VIDEO_AUTO_PLAY, gtmPlayerScreenEventEntity.gtmMedia.autoPlay);
        params.putBoolean(PLAYER_EVENT_VIDEO_OPEN, gtmPlayerScreenEventEntity.gtmMedia.open);

        // Uses the fixed screenView name and also sets the current screen, as sendScreenEvent
        // does, so player screens are reported both ways.
        firebaseAnalytics.logEvent(SCREEN_VIEW, params);
        firebaseAnalytics.setCurrentScreen(this.activity, gtmPlayerScreenEventEntity.screenName, gtmPlayerScreenEventEntity.screenClass);

    }
}
