/*
 * Loads one page of subcategory tracks for an idCms through the repository off the calling thread
 * and delivers the result on the main thread. getSubCategoryTrack stores the callback, id and page
 * and hands this object to the executor; run passes this object to the repository as its callback,
 * and the two callback methods re-post the result to the stored caller callback.
 */
package br.com.alsavel.android.philos.domain.category.subcategorytrack;

import br.com.alsavel.android.philos.domain.base.Interactor;
import br.com.alsavel.android.philos.domain.base.InteractorExecutor;
import br.com.alsavel.android.philos.domain.base.MainThread;

import java.util.List;

public class SubCategoryTrackInteractor extends Interactor implements SubCategoryTrackCallback {

    private final SubCategoryTrackRepository repository;
    private SubCategoryTrackCallback callback;
    private Integer idCms;
    /**
     * Passed to the repository unchanged; this class neither checks nor advances it, so paging
     * relies on the caller and the hasNext flag.
     */
    private int page;

    public SubCategoryTrackInteractor(InteractorExecutor interactorExecutor, MainThread mainThread, SubCategoryTrackRepository repository) {
        super(interactorExecutor, mainThread);
        this.repository = repository;
    }

    public void getSubCategoryTrack(Integer idCms, int page, SubCategoryTrackCallback callback) {
        this.callback = callback;
        this.idCms = idCms;
        this.page = page;
        this.mInteractorExecutor.run(this);
    }

    @Override
    public void run() {
        repository.getSubCategoryTrack(this, idCms, page);
    }

    @Override
    public void onSuccess(final List<SubCategoryTrack> subCategoryTrackList, final boolean hasNext) {
        this.mMainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(subCategoryTrackList, hasNext);
            }
        });
    }

    @Override
    public void onFailure(final Throwable throwable) {
        this.mMainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(throwable);
            }
        });
    }
}
