/*
 * Loads the content of one special by id and relays it to a caller. getSpecialsContent keeps the
 * callback and id in fields and passes this interactor to the executor. run asks the repository
 * for that id with itself as callback. onSuccess and onFailure re-post the outcome through
 * mMainThread to the stored callback.
 */
package br.com.alsavel.android.philos.domain.specials.interactor;

import br.com.alsavel.android.philos.domain.base.Interactor;
import br.com.alsavel.android.philos.domain.base.InteractorExecutor;
import br.com.alsavel.android.philos.domain.base.MainThread;
import br.com.alsavel.android.philos.domain.specials.SpecialsRepository;
import br.com.alsavel.android.philos.domain.specials.contract.SpecialsContentCallback;
import br.com.alsavel.android.philos.domain.specials.entity.SpecialsContent;

import java.util.List;

public class SpecialsContentInteractor extends Interactor implements SpecialsContentCallback {
    private final SpecialsRepository mRepository;
    private SpecialsContentCallback mCallback;
    /**
     * Set by getSpecialsContent and read by run; another call before run executes replaces it
     * along with the callback.
     */
    private int id;

    public SpecialsContentInteractor(InteractorExecutor interactorExecutor,
                                     MainThread mainThread,
                                     SpecialsRepository repository) {
        super(interactorExecutor, mainThread);
        this.mRepository = repository;
    }

    public void getSpecialsContent(SpecialsContentCallback callback, int id) {
        this.mCallback = callback;
        this.id = id;
        mInteractorExecutor.run(this);
    }

    @Override
    public void onSuccess(final List<SpecialsContent> specialsContentList) {
        // The parameter is final so the posted Runnable can capture it.
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onSuccess(specialsContentList);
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
        mRepository.getSpecialsContent(this, id);
    }
}
