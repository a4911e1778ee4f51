/*
 * Builds the user-property analytics interactor from the shared executor, the UI thread and a new
 * GtmManager.
 */
package br.com.alsavel.android.philos.builders.gtm;

import android.app.Activity;

import br.com.alsavel.android.philos.domain.base.ThreadExecutor;
import br.com.alsavel.android.philos.domain.gtm.mobile.userproperty.GtmUserPropertyInteractor;
import br.com.alsavel.android.philos.tv.data.gtm.mobile.GtmManager;
import br.com.alsavel.android.philos.widgets.UIThread;

import com.google.firebase.analytics.FirebaseAnalytics;

public class GtmUserPropertiesInteractorBuilder {
	public static GtmUserPropertyInteractor create(Activity activity) {
		// Here FirebaseAnalytics.getInstance receives the Activity directly rather than its
		// application context.
		return new GtmUserPropertyInteractor(ThreadExecutor.getInstance(), UIThread.getInstance(),
		                                     new GtmManager(FirebaseAnalytics.getInstance(activity), activity));

	}
}
