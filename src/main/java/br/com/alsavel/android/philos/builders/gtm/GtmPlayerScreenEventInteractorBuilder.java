/*
 * Builds the player screen-view analytics interactor on the shared executor and UI thread, with
 * its own GtmManager.
 */
package br.com.alsavel.android.philos.builders.gtm;

import android.app.Activity;

import br.com.alsavel.android.philos.domain.base.ThreadExecutor;
import br.com.alsavel.android.philos.domain.gtm.mobile.player.screenview.GtmPlayerScreenEventInteractor;
import br.com.alsavel.android.philos.tv.data.gtm.mobile.GtmManager;
import br.com.alsavel.android.philos.widgets.UIThread;

import com.google.firebase.analytics.FirebaseAnalytics;

public class GtmPlayerScreenEventInteractorBuilder {
	public static GtmPlayerScreenEventInteractor create(Activity activity) {
		// Analytics comes from the application context, and the Activity is passed to the manager
		// unchanged.
		return new GtmPlayerScreenEventInteractor(ThreadExecutor.getInstance(), UIThread.getInstance(),
		                                          new GtmManager(FirebaseAnalytics.getInstance(activity.getApplicationContext()), activity));

	}
}
