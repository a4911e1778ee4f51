/*
 * Checks authentication by handing itself to the repository as the callback from the executor
 * thread, then relays the answer to the caller's callback on the main thread. The interactor is
 * both the Runnable that execute submits and the IsAuthenticatedCallback the repository answers,
 * so both branches pass through a post before reaching the caller.
 */
package br.com.alsavel.android.philos.domain.authentication.isauthenticated;

import br.com.alsavel.android.philos.domain.base.Interactor;
import br.com.alsavel.android.philos.domain.base.InteractorExecutor;
import br.com.alsavel.android.philos.domain.base.MainThread;

public class IsAuthenticatedInteractor extends Interactor implements IsAuthenticatedCallback {
    private IsAuthenticatedCallback mCallback;
    private IsAuthenticatedRepository mRepository;

    public IsAuthenticatedInteractor(InteractorExecutor interactorExecutor,
                                     MainThread mainThread,
                                     IsAuthenticatedRepository repository){
        super(interactorExecutor, mainThread);

        mRepository = repository;
    }

    public void execute(IsAuthenticatedCallback callback){
        // Set before submitting so the eventual answer has a target, and a later execute replaces
        // it for any answer still pending.
        mCallback = callback;

        mInteractorExecutor.run(this);
    }

    @Override
    public void isAuthenticated() {
        // Posting keeps the caller's callback on the main thread whichever thread the repository
        // answers from.
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallback.isAuthenticated();
            }
        });
    }

    @Override
    public void notAuthenticated() {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallback.notAuthenticated();
            }
        });
    }

    @Override
    public void run() {
        // Passes this instance, not mCallback, so the repository's answer comes back through the
        // posting methods above.
        mRepository.isAuthenticated(this);
    }
}
