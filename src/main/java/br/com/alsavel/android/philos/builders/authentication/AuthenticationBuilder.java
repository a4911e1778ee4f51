package br.com.alsavel.android.philos.builders.authentication;

import android.app.Activity;

import br.com.alsavel.android.philos.builders.gtm.GtmUserPropertiesInteractorBuilder;
import br.com.alsavel.android.philos.domain.authentication.getaccount.GetAccountInteractor;
import br.com.alsavel.android.philos.domain.authentication.isauthenticated.IsAuthenticatedInteractor;
import br.com.alsavel.android.philos.domain.authentication.login.LoginInteractor;
import br.com.alsavel.android.philos.domain.authentication.logout.LogoutInteractor;
import br.com.alsavel.android.philos.domain.base.ThreadExecutor;
import br.com.alsavel.android.philos.tv.data.authentication.SessionAccountRepository;
import br.com.alsavel.android.philos.widgets.UIThread;

/**
 * The account interactors over the session controller SDK; each call creates a new repository on the
 * shared executor and UI thread.
 */
public class AuthenticationBuilder {

    public static GetAccountInteractor createGetAccount(Activity activity) {
        return new GetAccountInteractor(ThreadExecutor.getInstance(), UIThread.getInstance(), new SessionAccountRepository(activity));
    }

    public static IsAuthenticatedInteractor createIsAuthenticated(Activity activity) {
        return new IsAuthenticatedInteractor(ThreadExecutor.getInstance(), UIThread.getInstance(), new SessionAccountRepository(activity));
    }

    public static LoginInteractor createLogin(Activity activity) {
        return new LoginInteractor(ThreadExecutor.getInstance(), UIThread.getInstance(), new SessionAccountRepository(activity),
                GtmUserPropertiesInteractorBuilder.create(activity));
    }

    public static LogoutInteractor createLogout(Activity activity) {
        return new LogoutInteractor(ThreadExecutor.getInstance(), UIThread.getInstance(), new SessionAccountRepository(activity),
                GtmUserPropertiesInteractorBuilder.create(activity));
    }
}
