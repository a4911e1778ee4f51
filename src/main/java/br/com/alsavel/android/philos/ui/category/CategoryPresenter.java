/*
 * Loads categories through the interactor and turns row taps into subcategory navigation.
 * onViewCreated and onClickTryAgain both show the loading state and request categories with this
 * presenter as the callback. onSuccess maps the result to view models for display and keeps the
 * raw list, so a tapped position can be resolved back to its Category. Results and failures that
 * arrive while the view is paused are dropped, not queued.
 */
package br.com.alsavel.android.philos.ui.category;

import br.com.alsavel.android.philos.domain.category.Category;
import br.com.alsavel.android.philos.domain.category.getcategory.GetCategoryCallback;
import br.com.alsavel.android.philos.domain.category.getcategory.GetCategoryInteractor;
import br.com.alsavel.android.philos.domain.gtm.mobile.screenview.GtmScreenEventInteractor;

import java.util.ArrayList;
import java.util.List;

public class CategoryPresenter implements CategoryModelClickListener, GetCategoryCallback {

    private final CategoryView mView;
    private final GetCategoryInteractor getCategoryInteractor;
    private GtmScreenEventInteractor mGtmInteractor;
    /**
     * Toggled by onViewPaused and onViewResumed; while true, a success leaves both the view and
     * categoryList unchanged.
     */
    private boolean isPaused = false;
    private List<Category> categoryList = new ArrayList<>();

    public CategoryPresenter(CategoryView view, GetCategoryInteractor interactor, GtmScreenEventInteractor gtmInteractor) {
        mView = view;
        getCategoryInteractor = interactor;
        mGtmInteractor = gtmInteractor;
    }

    public void onViewCreated() {
        mView.showLoad();
        getCategoryInteractor.getCategory(this);
    }

    public void onViewResumed() {
        isPaused = false;
    }

    public void onViewPaused() {
        isPaused = true;
    }

    @Override
    public void onClickCategory(int position) {
        // Indexes the list kept by the last unpaused onSuccess; before any success it is empty, so
        // a tap would throw IndexOutOfBoundsException.
        mView.goToSubcategory(categoryList.get(position));
    }

    @Override
    public void onSuccess(final List<Category> categoryList) {
        if (!isPaused) {
            mView.update(CategoryViewModelMapper.from(categoryList));
            // Stored only after the view is updated and only when not paused, so positions the
            // user can tap refer to this same list.
            this.categoryList = categoryList;
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        if (!isPaused) {
            mView.showError();
        }
    }

    public void onClickTryAgain() {
        mView.showLoad();
        getCategoryInteractor.getCategory(this);
    }
}
