/*
 * Builds the player-interaction analytics interactor on the shared executor and UI thread, backed
 * by a GtmManager.
 */
package br.com.alsavel.android.philos.builders.gtm;

import android.app.Activity;

import br.com.alsavel.android.philos.domain.base.ThreadExecutor;
import br.com.alsavel.android.philos.domain.gtm.mobile.player.interaction.GtmPlayerInteractionInteractor;
import br.com.alsavel.android.philos.tv.data.gtm.mobile.GtmManager;
import br.com.alsavel.android.philos.widgets.UIThread;

import com.google.firebase.analytics.FirebaseAnalytics;

public class GtmPlayerInteractionInteractorBuilder {
	public static GtmPlayerInteractionInteractor create(Activity activity) {
		// Firebase Analytics is looked up with the application context, while the Activity itself
		// goes to GtmManager. A new manager is made on every call.
		return new GtmPlayerInteractionInteractor(ThreadExecutor.getInstance(), UIThread.getInstance(),
		                                          new GtmManager(FirebaseAnalytics.getInstance(activity.getApplicationContext()),
		                                                         activity));

	}
}
