/*
 * Builds the user-interaction analytics interactor on the shared threads, with a GtmManager for
 * events and a first-login tracker.
 */
package br.com.alsavel.android.philos.builders.gtm;

import android.app.Activity;

import br.com.alsavel.android.philos.domain.base.ThreadExecutor;
import br.com.alsavel.android.philos.domain.gtm.mobile.userinteraction.GtmUserInteractionInteractor;
import br.com.alsavel.android.philos.tv.data.gtm.login.FirstLoginManager;
import br.com.alsavel.android.philos.tv.data.gtm.mobile.GtmManager;
import br.com.alsavel.android.philos.widgets.UIThread;

import com.google.firebase.analytics.FirebaseAnalytics;

public class GtmUserInteractionInteractorBuilder {
	public static GtmUserInteractionInteractor create(Activity activity) {
		// Besides the analytics manager, a FirstLoginManager is created on the same Activity, so
		// each call gets new instances of both.
		return new GtmUserInteractionInteractor(ThreadExecutor.getInstance(), UIThread.getInstance(),
		                                        new GtmManager(FirebaseAnalytics.getInstance(activity.getApplicationContext()), activity),
		                                        new FirstLoginManager(activity));

	}
}
