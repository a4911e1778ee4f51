/*
 * Presenter for the paged "show all" list of one subcategory, built on the shared
 * ShowAllPresenter. Each request asks the interactor for the page held in page for the subcategory
 * id. A success appends the entities, pushes their cards to the view, records whether another page
 * exists and moves page on. isLoading blocks paging while a request is running. isViewPaused drops
 * results and clicks, but loading state is still cleared.
 */
package br.com.alsavel.android.philos.ui.tracks.subcategory;

import br.com.alsavel.android.philos.domain.category.subcategorytrack.SubCategoryTrack;
import br.com.alsavel.android.philos.domain.category.subcategorytrack.SubCategoryTrackCallback;
import br.com.alsavel.android.philos.domain.category.subcategorytrack.SubCategoryTrackInteractor;
import br.com.alsavel.android.philos.domain.gtm.mobile.screenview.GtmScreenEventInteractor;
import br.com.alsavel.android.philos.ui.tracks.card.CardViewModelMapper;
import br.com.alsavel.android.philos.ui.tracks.showall.ShowAllPresenter;
import br.com.alsavel.android.philos.ui.tracks.showall.ShowAllView;

import java.util.ArrayList;
import java.util.List;

public class ShowAllSubCategoryPresenter extends ShowAllPresenter implements SubCategoryTrackCallback {

    private final SubCategoryTrackInteractor getInteractor;
    private boolean isViewPaused = false;
    private final int mId;
    /**
     * All entities across every loaded page, in order, so a card's position indexes the matching
     * entity.
     */
    private final List<SubCategoryTrack> subCategoryTrackEntities = new ArrayList<>();
    private boolean isLoading = false;
    private boolean hasNextPage = false;
    /**
     * Next page to request, starting at 1. It advances only when a success is delivered, so a
     * retry, or a result dropped while paused, asks for the same page again.
     */
    private int page = 1;
    private String mSubCategoryName;
    private GtmScreenEventInteractor mGtmScreenEventInteractor;

    public ShowAllSubCategoryPresenter(final ShowAllView view, final SubCategoryTrackInteractor getInteractor
            , final int id, final boolean isTablet, String subCategoryName, GtmScreenEventInteractor mGtmScreenEventInteractor) {
        super(view);
        this.getInteractor = getInteractor;
        this.mId = id;
        this.mSubCategoryName = subCategoryName;
        this.mGtmScreenEventInteractor = mGtmScreenEventInteractor;
    }


    @Override
    public void onClickCard(int positionCard) {

        if(isViewPaused){
            return;
        }

        isLoading = false;

        SubCategoryTrack subCategoryTrackEntity = subCategoryTrackEntities.get(positionCard);

        mView.goToProgramFromSubCategory(subCategoryTrackEntity);

    }

    @Override
    public void onCreateView() {
        mView.showLoading();
        isLoading = true;
        getInteractor.getSubCategoryTrack(mId, page, this);
    }

    @Override
    public void onResumeView() {
        isViewPaused = false;
        // ALL_OF, inherited from the base class and formatted with the subcategory name, gives the
        // screen name sent on every resume.
        mGtmScreenEventInteractor.sendScreenEventSubCategory(String.format(ALL_OF, mSubCategoryName));
    }

    @Override
    public void onPauseView() {
        isViewPaused = true;
    }

    @Override
    public void onClickTryAgain() {
        mView.showLoading();
        isLoading = true;
        getInteractor.getSubCategoryTrack(mId, page, this);
    }

    @Override
    public void paginate() {

        // A request is made only if the last response reported a further page. Callers are
        // expected to check canPaginate first, so requests don't overlap.
        if(hasNextPage) {
            mView.showLoading();
            isLoading = true;
            getInteractor.getSubCategoryTrack(mId, page, this);
        }
    }

    @Override
    public boolean canPaginate() {
        return (!isLoading);
    }

    @Override
    public void onSuccess(List<SubCategoryTrack> subCategoryTrackList, boolean hasNextPage) {
        // Both fields are updated before the pause check, so paging is not left blocked when a
        // result arrives while paused.
        isLoading = false;
        this.hasNextPage = hasNextPage;

        if(isViewPaused){
            return;
        }

        subCategoryTrackEntities.addAll(subCategoryTrackList);
        mView.update(CardViewModelMapper.fromSubCategoryTrackEntity(subCategoryTrackList), hasNextPage);

        // Example: once page 1 is delivered, page becomes 2, and the next paginate asks for page
        // 2.
        page ++;
    }

    @Override
    public void onFailure(Throwable throwable) {
        // Cleared before the pause check, so canPaginate returns true again even when the view is
        // paused.
        isLoading = false;

        if(isViewPaused){
            return;
        }

        mView.showError();
    }

}
