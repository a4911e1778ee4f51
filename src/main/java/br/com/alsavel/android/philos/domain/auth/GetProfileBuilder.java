package br.com.alsavel.android.philos.domain.auth;

import br.com.alsavel.android.philos.domain.base.ThreadExecutor;
import br.com.alsavel.android.philos.widgets.UIThread;

/**
 * Builds the profile interactor, which is package-private, over the session controller SDK.
 */
class GetProfileBuilder {

    static GetProfileInteractor create() {
        return new GetProfileInteractor(ThreadExecutor.getInstance(), UIThread.getInstance(), new SessionProfileRepository());
    }
}
