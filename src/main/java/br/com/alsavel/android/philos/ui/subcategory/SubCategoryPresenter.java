/*
 * Loads the subcategories of one category id and forwards them to SubCategoryView, acting itself
 * as the interactor callback. onCreateView and onClickTryAgain issue the same request. onResume
 * clears the pause flag and reports a screen view under the category name through the Gtm
 * interactor. Successes are dropped while paused, but failures always reach the view.
 */
package br.com.alsavel.android.philos.ui.subcategory;

import android.support.annotation.NonNull;

import br.com.alsavel.android.philos.domain.category.subcategory.SubCategory;
import br.com.alsavel.android.philos.domain.category.subcategory.SubCategoryCallback;
import br.com.alsavel.android.philos.domain.category.subcategory.SubCategoryInteractor;
import br.com.alsavel.android.philos.domain.category.subcategorytrack.SubCategoryTrackInteractor;
import br.com.alsavel.android.philos.domain.gtm.mobile.screenview.GtmScreenEventInteractor;

import java.util.List;

public class SubCategoryPresenter implements SubCategoryCallback {

    private static final String TAG = "SubCategoryPresenter";

    private final SubCategoryView mView;
    private final SubCategoryInteractor subCategoryInteractor;
    GtmScreenEventInteractor mGtmInteractor;
    private int mId;
    private String mCategoryName;

    /**
     * Gates onSuccess only. onPauseView sets it and onResume clears it.
     */
    private boolean isPaused = false;

    SubCategoryPresenter(@NonNull SubCategoryView mView, SubCategoryInteractor subCategoryInteractor,
        SubCategoryTrackInteractor subCategoryTrackInteractor,
        GtmScreenEventInteractor gtmScreenEventInteractor, int mId,
        String mCategoryName) {
        this.mView = mView;
        this.subCategoryInteractor  = subCategoryInteractor;
        this.mGtmInteractor = gtmScreenEventInteractor;
        this.mId = mId;
        this.mCategoryName = mCategoryName;
    }

    public void onCreateView() {
        // The callback is this presenter and the category id comes from the constructor.
        subCategoryInteractor.getSubcategory(this, mId);
    }


    public void onResume() {
        isPaused = false;
        // Sends a screen event on every resume, not only the first.
        sendGtmScreenView(mCategoryName);
    }

    void onPauseView() {
        // After this, successful loads are discarded until the next onResume.
        isPaused = true;
    }

    public void sendGtmScreenView(String name){
        mGtmInteractor.sendScreenEventCategory(name);
    }

    @Override
    public void onSuccess(List<SubCategory> tracks, boolean hasNext) {
        if (!isPaused) {
            mView.addTracks(tracks, hasNext);
        }
    }

    @Override
    public void onFailure(Throwable e) {
        // Not gated by isPaused, so an error reaches the view even while paused.
        mView.showError();
    }

    void onClickTryAgain() {
        // Repeats the initial request with the same id and callback.
        subCategoryInteractor.getSubcategory(this, mId);
    }

}
