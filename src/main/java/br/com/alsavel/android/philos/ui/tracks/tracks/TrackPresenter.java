/*
 * Presents one track row: on creation it shows a loader, requests the track's first page through
 * the interactor and sets the row title from the TrackName. The anonymous callback renders the
 * cards and keeps the returned list for card taps unless the view is paused. In that case the
 * answer is dropped, and onViewResumed repeats the request. Card taps open the matching Track, the
 * show-all action passes the CMS id and name onward, and player interaction events are forwarded
 * to the analytics interactor with their arguments unchanged.
 */
package br.com.alsavel.android.philos.ui.tracks.tracks;

import br.com.alsavel.android.philos.domain.gtm.mobile.player.interaction.GtmPlayerInteractionInteractor;
import br.com.alsavel.android.philos.domain.tracks.contract.GetTrackCallback;
import br.com.alsavel.android.philos.domain.tracks.entity.Track;
import br.com.alsavel.android.philos.domain.tracks.entity.TrackName;
import br.com.alsavel.android.philos.domain.tracks.interactor.GetTrackInteractor;
import br.com.alsavel.android.philos.ui.tracks.card.CardViewModelClickListener;
import br.com.alsavel.android.philos.ui.tracks.card.CardViewModelMapper;

import java.util.ArrayList;
import java.util.List;

public class TrackPresenter implements CardViewModelClickListener {

    private final TrackView mView;
    /**
     * Null until the first success that arrives while the view is not paused; each later success
     * replaces the list rather than appending to it.
     */
    private List<Track> mTrackEntities;
    private boolean isViewPaused = false;
    /**
     * Set when an answer arrives while the view is paused; the next resume asks again.
     */
    private boolean isAnswerDropped = false;
    private final GetTrackInteractor mTrackInteractor;
    private final TrackName trackName;
    private GtmPlayerInteractionInteractor mPlayerInteractionInteractor;
    private ArrayList<Integer> trackProgresses = new ArrayList<>();

    TrackPresenter(final TrackView view, final TrackName trackName, boolean isBottomNavMainMenu, final GetTrackInteractor getTrackInteractor,
                   GtmPlayerInteractionInteractor playerInteractionInteractor) {
        mView = view;
        this.trackName = trackName;
        mTrackInteractor = getTrackInteractor;
        mPlayerInteractionInteractor = playerInteractionInteractor;
    }

    public void onViewCreated() {
        getTrack();
        mView.setTrackName(trackName.getTrackName());
    }

    void onViewResumed() {
        isViewPaused = false;
        if (isAnswerDropped) {
            // Cleared before the new request, so a drop during that request can set it again.
            isAnswerDropped = false;
            getTrack();
        }
    }

    void onViewPaused() {
        isViewPaused = true;
    }

    void sendPlayerInteractionInteractor(String title, String titleEpisode, String tituloSerie, String name,
                                         String tracker, boolean isAvailable, String duration, String percentage, String currentPositionMs) {
        mPlayerInteractionInteractor.sendClickEventConsumoScreen(title, titleEpisode, tituloSerie, name,
                tracker, isAvailable, duration, percentage, currentPositionMs);
    }

    private void getTrack() {
        mView.showLoad();
        // The track's first page is requested by its CMS id. ShowAll uses the same id so it can
        // open the full list.
        mTrackInteractor.getTrack(trackName.getIdCms(), 1, new GetTrackCallback() {
            @Override
            public void onSuccess(List<Track> tracks, boolean hasNextPage) {
                if (!isViewPaused) {
                    // hasNextPage is passed to the view as its showMore flag.
                    mView.update(CardViewModelMapper.from(tracks), hasNextPage);
                    mTrackEntities = tracks;
                } else {
                    isAnswerDropped = true;
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // Errors that arrive while paused are not shown; the next resume asks again.
                if (!isViewPaused) {
                    mView.showError();
                } else {
                    isAnswerDropped = true;
                }
            }
        });
    }

    void onClickTryAgain() {
        getTrack();
    }

    void onClickShowAll() {
        mView.goToShowAll(trackName.getIdCms(), trackName.getTrackName());
    }

    @Override
    public void onClickCard(int position) {
        if (!isViewPaused) {
            try {
                Track mTrackEntity = mTrackEntities.get(position);
                mView.goToProgram(mTrackEntity);
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                e.printStackTrace();
            }
        }
    }


}
