/*
 * Loads the list of specials and relays it to a caller. getSpecials stores the callback and passes
 * this interactor to the executor. run asks the repository for specials with itself as callback.
 * onSuccess and onFailure re-post the outcome through mMainThread to the stored callback.
 */
package br.com.alsavel.android.philos.domain.specials.interactor;

import br.com.alsavel.android.philos.domain.base.Interactor;
import br.com.alsavel.android.philos.domain.base.InteractorExecutor;
import br.com.alsavel.android.philos.domain.base.MainThread;
import br.com.alsavel.android.philos.domain.specials.SpecialsRepository;
import br.com.alsavel.android.philos.domain.specials.contract.SpecialsInteractorCallback;
import br.com.alsavel.android.philos.domain.specials.entity.Specials;

import java.util.List;

public class SpecialsInteractor extends Interactor implements SpecialsInteractorCallback {
    private final SpecialsRepository mRepository;
    /**
     * Held in a field so the repository's later callback can reach the caller. A second
     * getSpecials call replaces it for any delivery that has not yet happened.
     */
    private SpecialsInteractorCallback mCallback;

    public SpecialsInteractor(InteractorExecutor interactorExecutor,
                              MainThread mainThread,
                              SpecialsRepository repository) {
        super(interactorExecutor, mainThread);
        this.mRepository = repository;
    }

    public void getSpecials(SpecialsInteractorCallback callback) {
        this.mCallback = callback;
        mInteractorExecutor.run(this);
    }

    @Override
    public void onSuccess(final List<Specials> specialsList) {
        // The list is captured by the Runnable and handed over as received.
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onSuccess(specialsList);
            }
        });
    }

    @Override
    public void onFailure(final Throwable throwable) {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onFailure(throwable);
            }
        });
    }

    @Override
    public void run() {
        mRepository.getSpecials(this);
    }
}
