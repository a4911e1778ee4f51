/*
 * Fetches the profile from a repository on the background executor and reports the result on the
 * main thread, choosing the unauthenticated branch when the repository returns null.
 */
package br.com.alsavel.android.philos.domain.auth;

import br.com.alsavel.android.philos.domain.base.Interactor;
import br.com.alsavel.android.philos.domain.base.InteractorExecutor;
import br.com.alsavel.android.philos.domain.base.MainThread;

class GetProfileInteractor extends Interactor {
    private GetProfileCallback mCallback;
    private final GetProfileRepositoryContract mRepository;

    public GetProfileInteractor(InteractorExecutor interactorExecutor,
                                MainThread mainThread,
                                GetProfileRepositoryContract repository) {

        super(interactorExecutor, mainThread);
        mRepository = repository;
    }

    @Override
    public void run() {
        // Runs on whatever thread the executor uses once getProfile has submitted this instance.
        final ProfileEntity profileEntity = mRepository.getProfile();

        // Null is the only signal of being signed out, so any non-null entity counts as
        // authenticated, even one with every field unset.
        if(profileEntity == null) {
            mMainThread.post(new Runnable() {
                @Override
                public void run() {
                    mCallback.onGetProfileUnauthenticated();
                }
            });
        } else {
            mMainThread.post(new Runnable() {
                @Override
                public void run() {
                    mCallback.onGetProfileAuthenticated(profileEntity);
                }
            });
        }
    }

    public void getProfile(GetProfileCallback callback) {
        // The callback lives in a field shared by every run, so a second getProfile before an
        // earlier result is posted replaces the callback that result will reach.
        mCallback = callback;

        mInteractorExecutor.run(this);
    }
}
