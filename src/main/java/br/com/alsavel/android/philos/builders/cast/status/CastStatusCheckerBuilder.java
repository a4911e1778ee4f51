/*
 * Builds a CastStatusChecker over a new CastManager, which reads the shared CastContext.
 */
package br.com.alsavel.android.philos.builders.cast.status;

import android.app.Activity;

import br.com.alsavel.android.philos.cast.CastManager;
import br.com.alsavel.android.philos.cast.domain.cast.status.CastStatusChecker;

public class CastStatusCheckerBuilder {

    public static CastStatusChecker create(Activity activity) {
        return new CastStatusChecker(new CastManager(activity));
    }
}
