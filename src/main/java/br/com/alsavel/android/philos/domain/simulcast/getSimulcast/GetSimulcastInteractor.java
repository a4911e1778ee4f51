/*
 * Fetches the current and next simulcast from a repository and relays the result to a caller.
 * getSimulcast stores the callback and passes this interactor to the executor. run calls the
 * repository with itself as callback and with the forceUpdate flag. Success and failure are
 * re-posted through mMainThread to the stored callback.
 */
package br.com.alsavel.android.philos.domain.simulcast.getSimulcast;

import br.com.alsavel.android.philos.domain.base.Interactor;
import br.com.alsavel.android.philos.domain.base.InteractorExecutor;
import br.com.alsavel.android.philos.domain.base.MainThread;
import br.com.alsavel.android.philos.domain.simulcast.Simulcast;

public class GetSimulcastInteractor extends Interactor implements GetSimulcastInteractorCallback {
    private final SimulcastRepository mRepository;
    private GetSimulcastInteractorCallback mCallback;
    /**
     * One-shot flag set by forceNextUpdateSimulcastGetFromWeb and read by the next run, which then
     * resets it, so each request forces only one fetch.
     */
    private boolean forceUpdate = false;

    public GetSimulcastInteractor(InteractorExecutor interactorExecutor,
                                  MainThread mainThread,
                                  SimulcastRepository repository) {
        super(interactorExecutor, mainThread);
        this.mRepository = repository;
    }

    public void getSimulcast(GetSimulcastInteractorCallback callback) {
        this.mCallback = callback;
        mInteractorExecutor.run(this);
    }

    public void forceNextUpdateSimulcastGetFromWeb() {
        this.forceUpdate = true;
    }

    @Override
    public void onGetSimulcastInteractorSuccess(final Simulcast currentSimulcast, final Simulcast nextSimulcast) {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onGetSimulcastInteractorSuccess(currentSimulcast, nextSimulcast);
            }
        });
    }

    @Override
    public void onGetSimulcastInteractorFailure(final Throwable throwable) {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onGetSimulcastInteractorFailure(throwable);
            }
        });
    }

    @Override
    public void run() {
        mRepository.getSimulcast(this, forceUpdate);
        // Reset after the repository call, so later runs go back to the non-forced path unless
        // forced again.
        forceUpdate = false;
    }
}
