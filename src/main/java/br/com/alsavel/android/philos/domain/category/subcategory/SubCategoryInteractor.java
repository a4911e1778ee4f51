/*
 * Loads the subcategories of an idCms through the repository off the calling thread and delivers
 * them on the main thread. getSubcategory stores the callback and id, then hands this object to
 * the executor; run gives this object to the repository as its callback, and onSuccess or
 * onFailure re-post the outcome to the stored caller callback.
 */
package br.com.alsavel.android.philos.domain.category.subcategory;

import br.com.alsavel.android.philos.domain.base.Interactor;
import br.com.alsavel.android.philos.domain.base.InteractorExecutor;
import br.com.alsavel.android.philos.domain.base.MainThread;

import java.util.List;

public class SubCategoryInteractor extends Interactor implements SubCategoryCallback {

    private final SubCategoryRepository mRepository;
    /**
     * Overwritten by each getSubcategory call; a result goes to whichever callback is stored when
     * the posted runnable executes.
     */
    private SubCategoryCallback mCallback;
    private Integer idCms;

    public SubCategoryInteractor(InteractorExecutor interactorExecutor, MainThread mainThread, SubCategoryRepository repository) {
        super(interactorExecutor, mainThread);
        this.mRepository = repository;
    }

    public void getSubcategory(SubCategoryCallback callback, Integer idCms) {
        this.mCallback = callback;
        this.idCms = idCms;
        this.mInteractorExecutor.run(this);
    }

    @Override
    public void onSuccess(final List<SubCategory> subcategoryList, final boolean hasNext) {
        this.mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onSuccess(subcategoryList, hasNext);
            }
        });
    }

    @Override
    public void onFailure(final Throwable throwable) {
        this.mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onFailure(throwable);
            }
        });

    }

    @Override
    public void run() {
        mRepository.getSubCategory(this, idCms);
    }
}
