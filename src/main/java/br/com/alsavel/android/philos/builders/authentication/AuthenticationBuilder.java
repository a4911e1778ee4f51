/*
 * Static factories that assemble the authentication interactors. Each one receives the
 * process-wide ThreadExecutor and UIThread singletons plus repositories built fresh for that call,
 * so no two interactors share a repository instance. Login and logout also get a GTM
 * user-properties interactor. Auth gets the session SDK wrapper together with first-login,
 * provider and service helpers. The device-code factories pair a user-token account lookup, or a
 * logout, with the device auth repository and its shared preferences.
 */
package br.com.alsavel.android.philos.builders.authentication;

import android.app.Activity;
import android.content.Context;

import br.com.alsavel.android.philos.builders.gtm.GtmUserPropertiesInteractorBuilder;
import br.com.alsavel.android.philos.domain.authentication.Auth;
import br.com.alsavel.android.philos.domain.authentication.device.disabledevice.DisableDeviceAuthCodeInteractor;
import br.com.alsavel.android.philos.domain.authentication.device.getauthentication.GetDeviceAuthCodeInteractorTv;
import br.com.alsavel.android.philos.domain.authentication.getaccount.GetAccountInteractor;
import br.com.alsavel.android.philos.domain.authentication.getaccountbytoken.GetAccountByUserTokenInteractor;
import br.com.alsavel.android.philos.domain.authentication.isauthenticated.IsAuthenticatedInteractor;
import br.com.alsavel.android.philos.domain.authentication.login.LoginInteractor;
import br.com.alsavel.android.philos.domain.authentication.logout.LogoutInteractor;
import br.com.alsavel.android.philos.domain.base.ThreadExecutor;
import br.com.alsavel.android.philos.tv.data.authentication.GloboIDSDKImpl;
import br.com.alsavel.android.philos.tv.data.authentication.SessionAccountRepository;
import br.com.alsavel.android.philos.tv.data.deviceauthentication.AuthenticationRepository;
import br.com.alsavel.android.philos.tv.data.deviceauthentication.DeviceAuthSharedPreferences;
import br.com.alsavel.android.philos.tv.data.deviceauthentication.UserTokenAccountRepository;
import br.com.alsavel.android.philos.tv.data.gsatmulti.db.ProviderPreferences;
import br.com.alsavel.android.philos.tv.data.gsatmulti.manager.GsatMultiServiceManager;
import br.com.alsavel.android.philos.tv.data.gtm.login.FirstLoginManager;
import br.com.alsavel.android.philos.widgets.UIThread;

/**
 * The account interactors over the session controller SDK, and the device ones over cross-auth; each
 * call creates a new repository on the shared executor and UI thread.
 */
public class AuthenticationBuilder {

    public static GetAccountInteractor createGetAccount(Activity activity) {
        return new GetAccountInteractor(ThreadExecutor.getInstance(), UIThread.getInstance(), new SessionAccountRepository(activity));
    }

    public static IsAuthenticatedInteractor createIsAuthenticated(Activity activity) {
        return new IsAuthenticatedInteractor(ThreadExecutor.getInstance(), UIThread.getInstance(), new SessionAccountRepository(activity));
    }

    /**
     * Login and logout each get a new GTM user-properties interactor from its builder, alongside
     * their own session repository.
     */
    public static LoginInteractor createLogin(Activity activity) {
        return new LoginInteractor(ThreadExecutor.getInstance(), UIThread.getInstance(), new SessionAccountRepository(activity),
                GtmUserPropertiesInteractorBuilder.create(activity));
    }

    public static LogoutInteractor createLogout(Activity activity) {
        return new LogoutInteractor(ThreadExecutor.getInstance(), UIThread.getInstance(), new SessionAccountRepository(activity),
                GtmUserPropertiesInteractorBuilder.create(activity));
    }

    public static Auth createAuth(Activity activity) {
        // Unlike the interactors, Auth is given no executor or main thread here. All five of its
        // collaborators are created for this activity on every call.
        return new Auth(new GloboIDSDKImpl(activity), new FirstLoginManager(activity), GtmUserPropertiesInteractorBuilder.create(activity),
                new GsatMultiServiceManager(), new ProviderPreferences(activity));
    }

    /**
     * This factory takes a Context rather than an Activity, so it can be built outside an
     * activity. The nested GetAccountByUserTokenInteractor runs on the same executor and UI thread
     * singletons as the outer interactor.
     */
    public static GetDeviceAuthCodeInteractorTv createGetDeviceAuthCodeTv(Context context) {
        GetAccountByUserTokenInteractor getAccountByUserToken = new GetAccountByUserTokenInteractor(ThreadExecutor.getInstance(),
                UIThread.getInstance(), new UserTokenAccountRepository(context));
        return new GetDeviceAuthCodeInteractorTv(ThreadExecutor.getInstance(), getAccountByUserToken, UIThread.getInstance(),
                new AuthenticationRepository(context), new DeviceAuthSharedPreferences(context));
    }

    public static DisableDeviceAuthCodeInteractor createDisableDeviceAuthCode(Activity activity) {
        // The logout passed in comes from createLogout, with its own session repository and GTM
        // interactor. The AuthenticationRepository and DeviceAuthSharedPreferences here are new
        // objects, separate from the ones createGetDeviceAuthCodeTv builds.
        return new DisableDeviceAuthCodeInteractor(ThreadExecutor.getInstance(), UIThread.getInstance(), createLogout(activity),
                new AuthenticationRepository(activity), new DeviceAuthSharedPreferences(activity));
    }
}
