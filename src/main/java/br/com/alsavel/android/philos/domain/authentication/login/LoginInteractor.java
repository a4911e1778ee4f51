/*
 * Runs a login through the repository on the executor thread, passing the showFButton flag, and
 * relays the outcome to the caller on the main thread. The interactor serves as its own repository
 * callback, so each answer is re-posted before the caller sees it. After a successful login it
 * also sends the user's ueid, the authorizer slug and the profile's peid through the user-property
 * interactor.
 */
package br.com.alsavel.android.philos.domain.authentication.login;

import br.com.alsavel.android.philos.domain.authentication.entity.AccountEntity;
import br.com.alsavel.android.philos.domain.base.Interactor;
import br.com.alsavel.android.philos.domain.base.InteractorExecutor;
import br.com.alsavel.android.philos.domain.base.MainThread;
import br.com.alsavel.android.philos.domain.gtm.mobile.userproperty.GtmUserPropertyInteractor;

public class LoginInteractor extends Interactor implements LoginCallback {
    private LoginCallback mCallback;
    private LoginRepository mRepository;
    private GtmUserPropertyInteractor userPropertyInteractor;
    private boolean mShowFButton;

    public LoginInteractor(InteractorExecutor interactorExecutor,
                           MainThread mainThread,
                           LoginRepository repository,
                           GtmUserPropertyInteractor userPropertyInteractor) {
        super(interactorExecutor, mainThread);

        mRepository = repository;
        this.userPropertyInteractor = userPropertyInteractor;

    }

    public void execute(boolean showFButton, LoginCallback callback) {
        // Both fields are read later by run and by the posted callbacks, so they must be set
        // before the executor is given this instance.
        mShowFButton = showFButton;
        mCallback = callback;

        mInteractorExecutor.run(this);
    }

    @Override
    public void onLoginSuccess(final AccountEntity accountEntity) {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                // The caller is notified first, and the user-property send then dereferences user,
                // authorizer and the profile, which must all be non-null here or the send throws
                // after the caller has already seen success.
                mCallback.onLoginSuccess(accountEntity);
                userPropertyInteractor.sendUserProperty(accountEntity.user.getUeid(), accountEntity.authorizer.slug, accountEntity.user.getProfile().peid);
            }
        });
    }

    @Override
    public void onLoginFailure() {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onLoginFailure();
            }
        });
    }

    @Override
    public void run() {
        // The flag is forwarded unchanged, and this instance is passed so the result comes back
        // through the posting methods.
        mRepository.login(mShowFButton, this);
    }
}
