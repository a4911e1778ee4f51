/*
 * Drives the full-list screen of a single track. Each load asks the track interactor for the track
 * id and the page number held by ShowAllPresenter, with this presenter as the callback. Successful
 * pages are appended to a local list and sent to the view as cards, and that list is later indexed
 * by card position to open a program. Flags for loading, pause and next-page availability are
 * written by the callbacks and lifecycle methods, and they decide whether more pages are requested
 * and whether answers reach the view.
 */
package br.com.alsavel.android.philos.ui.tracks.tracks;

import android.support.annotation.NonNull;

import br.com.alsavel.android.philos.domain.gtm.mobile.screenview.GtmScreenEventInteractor;
import br.com.alsavel.android.philos.domain.tracks.contract.GetTrackCallback;
import br.com.alsavel.android.philos.domain.tracks.entity.Track;
import br.com.alsavel.android.philos.domain.tracks.interactor.GetTrackInteractor;
import br.com.alsavel.android.philos.ui.tracks.card.CardViewModelMapper;
import br.com.alsavel.android.philos.ui.tracks.showall.ShowAllPresenter;
import br.com.alsavel.android.philos.ui.tracks.showall.ShowAllView;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the full list of one track. It pages through the track, one page per request,
 * and keeps every card loaded so far.
 */
public class ShowAllTrackPresenter extends ShowAllPresenter implements GetTrackCallback {

    private final GetTrackInteractor mGetTrackInteractor;
    /**
     * Set by onPauseView and cleared by onResumeView; while it is true, answers and card taps do
     * not reach the view.
     */
    private       boolean            isViewPaused        = false;
    /**
     * Grows in arrival order, so a card position is the same index here: if two pages of 10 have
     * arrived, position 12 is the third track of the second page.
     */
    private       ArrayList<Track>   mTracksEntities     = new ArrayList<>();
    private       boolean            mIsLoading          = false;
    /**
     * Starts false, so paginate requests nothing until a successful answer reports another page.
     */
    private       boolean            mHasNextPage        = false;
    private final int                mId;
    private String mTrackName;
    private GtmScreenEventInteractor mGtmScreenEventInteractor;

    public ShowAllTrackPresenter(@NonNull final ShowAllView view,
                                 @NonNull final int id,
                                 @NonNull final GetTrackInteractor getTrackInteractor, boolean isTablet,
                                 String trackName, GtmScreenEventInteractor gtmScreenEventInteractor) {
        super(view);
        mId = id;
        mGetTrackInteractor = getTrackInteractor;
        mTrackName = trackName;
        mGtmScreenEventInteractor = gtmScreenEventInteractor;
    }

    @Override
    public void onCreateView() {
        mView.showLoading();
        mIsLoading = true;
        mGetTrackInteractor.getTrack(mId, mPage, this);
    }

    @Override
    public void onResumeView() {
        isViewPaused = false;
        mGtmScreenEventInteractor.sendScreenEventSubCategory(String.format(ALL_OF, mTrackName));
    }

    @Override
    public void onPauseView() {
        isViewPaused = true;
    }

    @Override
    public void paginate() {
        if (mHasNextPage) {
            mView.showLoading();
            mIsLoading = true;
            mGetTrackInteractor.getTrack(mId, mPage, this);
        }
    }

    @Override
    public boolean canPaginate() {
        // Only the loading flag is checked here; paginate itself still checks mHasNextPage.
        return !mIsLoading;
    }

    @Override
    public void onSuccess(List<Track> tracks, boolean hasNextPage) {
        // Cleared before the pause check, so a page dropped while paused does not leave
        // canPaginate returning false.
        mIsLoading = false;
        // A page that arrives while paused is discarded, and mHasNextPage and the list stay as
        // they were.
        if (!isViewPaused) {
            mHasNextPage = hasNextPage;
            mTracksEntities.addAll(tracks);
            mView.update(CardViewModelMapper.from(tracks), hasNextPage);
        }
    }

    @Override
    public void onFailure(final Throwable throwable) {
        mIsLoading = false;
        if (!isViewPaused) {
            mView.showError();
        }
    }

    @Override
    public void onClickCard(int position) {
        mIsLoading = false;
        if (!isViewPaused) {
            Track mTrackEntity = mTracksEntities.get(position);
            mView.goToProgram(mTrackEntity);
        }
    }

    @Override
    public void onClickTryAgain() {
        mView.showLoading();
        mIsLoading = true;
        mGetTrackInteractor.getTrack(mId, mPage, this);
    }
}
