/*
 * Builds the general screen-view analytics interactor from the shared executor, the UI thread and
 * a fresh GtmManager.
 */
package br.com.alsavel.android.philos.builders.gtm;

import android.app.Activity;

import br.com.alsavel.android.philos.domain.base.ThreadExecutor;
import br.com.alsavel.android.philos.domain.gtm.mobile.screenview.GtmScreenEventInteractor;
import br.com.alsavel.android.philos.tv.data.gtm.mobile.GtmManager;
import br.com.alsavel.android.philos.widgets.UIThread;

import com.google.firebase.analytics.FirebaseAnalytics;

public class GtmScreenEventInteractorBuilder {
	public static GtmScreenEventInteractor create(Activity activity) {
		// The manager receives the Firebase instance for the application context plus the calling
		// Activity.
		return new GtmScreenEventInteractor(ThreadExecutor.getInstance(), UIThread.getInstance(),
		                                    new GtmManager(FirebaseAnalytics.getInstance(activity.getApplicationContext()), activity));

	}
}
