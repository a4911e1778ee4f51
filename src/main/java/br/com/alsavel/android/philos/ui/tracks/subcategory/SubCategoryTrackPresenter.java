/*
 * Presenter for one subcategory row. It shows the row's name, loads only the first page of its
 * tracks and hands their card models to the view. It keeps the last loaded list so that a card
 * click can map a position to a track, and "show all" passes the id and name on to the full list.
 * onViewCreated starts the first load, and the paused flag set by onViewPaused and onViewResumed
 * drops results and clicks.
 */
package br.com.alsavel.android.philos.ui.tracks.subcategory;

import br.com.alsavel.android.philos.domain.category.subcategory.SubCategory;
import br.com.alsavel.android.philos.domain.category.subcategorytrack.SubCategoryTrack;
import br.com.alsavel.android.philos.domain.category.subcategorytrack.SubCategoryTrackCallback;
import br.com.alsavel.android.philos.domain.category.subcategorytrack.SubCategoryTrackInteractor;
import br.com.alsavel.android.philos.domain.gtm.mobile.screenview.GtmScreenEventInteractor;
import br.com.alsavel.android.philos.ui.tracks.card.CardViewModelClickListener;
import br.com.alsavel.android.philos.ui.tracks.card.CardViewModelMapper;

import java.util.List;

public class SubCategoryTrackPresenter implements CardViewModelClickListener{

    private final SubCategoryTrackView mView;
    private final SubCategoryTrackInteractor subCategoryTrackInteractor;
    private SubCategory subCategory;
    /**
     * Replaced, not appended, on each success, and null until the first success.
     */
    private List<SubCategoryTrack> subCategoryTrackList;
    private boolean isViewPaused = false;
    private GtmScreenEventInteractor mGtmInteractor;

    SubCategoryTrackPresenter(final SubCategoryTrackView view,
                              final SubCategory subCategory, final boolean isFirstTime,
                              final SubCategoryTrackInteractor subCategoryTrackInteractor, final GtmScreenEventInteractor mGtmInteractor) {
        this.mView = view;
        this.subCategory = subCategory;
        this.subCategoryTrackInteractor = subCategoryTrackInteractor;
        this.mGtmInteractor = mGtmInteractor;
    }

    void onViewResumed() {
        isViewPaused = false;
    }

    void onViewPaused() {
        isViewPaused = true;
    }

    public void onViewCreated() {
        mView.setSubCategoryTrackName(subCategory.getName());

        getSubCategoryTrack();
    }

    private void getSubCategoryTrack() {

        mView.showLoad();

        // Only the first page is fetched here; hasNextPage is just passed on to the view.
        final int page = 1;
        subCategoryTrackInteractor.getSubCategoryTrack(subCategory.getIdCms(), page, new SubCategoryTrackCallback() {
            @Override
            public void onSuccess(List<SubCategoryTrack> subCategoryTracks, boolean hasNextPage) {

                if(isViewPaused){
                    return;
                }

                mView.update(CardViewModelMapper.fromSubCategoryTrackEntity(subCategoryTracks), hasNextPage);

                // The stored list is swapped only after the view has its new cards, and only when
                // not paused.
                subCategoryTrackList = subCategoryTracks;
            }

            @Override
            public void onFailure(Throwable throwable) {

                if(isViewPaused){
                    return;
                }

                mView.showError();
            }
        });
    }

    /**
     * A retry runs the whole fetch again, including showLoad.
     */
    void onClickTryAgain() {
        getSubCategoryTrack();
    }

    void onClickShowAll() {
        // Uses the same CMS id as the fetch.
        mView.goToShowAll(subCategory.getIdCms(), subCategory.getName());
    }

    @Override
    public void onClickCard(int positionCard) {

        if(isViewPaused){
            return;
        }

        // A click before the first success, when the list is still null, or at a position past the
        // end of the list is caught and logged, and no navigation happens.
        try {
            SubCategoryTrack subCategoryTrackEntity = subCategoryTrackList.get(positionCard);

            mView.goToProgram(subCategoryTrackEntity);

        }catch (IndexOutOfBoundsException | NullPointerException e){
            e.printStackTrace();
        }
    }

}
