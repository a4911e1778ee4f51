/*
 * Coordinates the home screen: the live simulcast card, the track rows and the cast button.
 * Simulcast data comes through GetSimulcastInteractor, track names through GetTrackNameInteractor
 * and cast state through CastStatusChecker, and all of them call back into this presenter. A
 * successful simulcast answer can schedule the next refresh through ScheduleSimulcastInteractor,
 * and that schedule's callback forces a fetch from the web. Pausing cancels the schedule. The
 * isViewPaused flag, set by onPauseView and cleared by onResume, keeps late answers away from the
 * view.
 */
package br.com.alsavel.android.philos.ui.watch;

import android.support.annotation.NonNull;

import br.com.alsavel.android.philos.cast.CastManager;
import br.com.alsavel.android.philos.cast.domain.cast.status.CastStatusCheckListener;
import br.com.alsavel.android.philos.cast.domain.cast.status.CastStatusChecker;
import br.com.alsavel.android.philos.domain.gtm.mobile.player.interaction.GtmPlayerInteractionInteractor;
import br.com.alsavel.android.philos.domain.gtm.mobile.screenview.GtmScreenEventInteractor;
import br.com.alsavel.android.philos.domain.simulcast.Simulcast;
import br.com.alsavel.android.philos.domain.simulcast.SimulcastFilterEntity;
import br.com.alsavel.android.philos.domain.simulcast.getSimulcast.GetSimulcastInteractor;
import br.com.alsavel.android.philos.domain.simulcast.getSimulcast.GetSimulcastInteractorCallback;
import br.com.alsavel.android.philos.domain.simulcast.schedule.ScheduleSimulcastInteractor;
import br.com.alsavel.android.philos.domain.simulcast.schedule.ScheduleSimulcastListener;
import br.com.alsavel.android.philos.domain.tracks.contract.GetTrackNameCallback;
import br.com.alsavel.android.philos.domain.tracks.entity.TrackName;
import br.com.alsavel.android.philos.domain.tracks.interactor.GetTrackInteractor;
import br.com.alsavel.android.philos.domain.tracks.interactor.GetTrackNameInteractor;
import br.com.alsavel.android.philos.ui.cast.button.CastButtonView;
import br.com.alsavel.android.philos.ui.consumption.onair.OnAirConsumptionPresenter;

import java.util.List;

public class WatchPresenter implements ScheduleSimulcastListener, GetSimulcastInteractorCallback, GetTrackNameCallback, CastStatusCheckListener {

    private static final String TAG = "SimulcastPresenter";

    /**
     * Written by each simulcast success and set to null when an answer arrives while paused;
     * onPlayClick does nothing while it is null.
     */
    private Simulcast mCurrentSimulcast = null;
    private Simulcast mNextSimulcast = null;
    private boolean isViewPaused = false;
    /**
     * Stays null until track names arrive while the view is not paused; onCreateView requests
     * names only while it is null or empty.
     */
    private List<TrackName> trackNameList = null;
    private final String ASSISTA_SCREEN_EVENT_NAME = "Home";



    private final WatchView mView;
    private final GetSimulcastInteractor mGetSimulcastInteractor;
    private final GetTrackNameInteractor getTrackNameInteractor;
    private final ScheduleSimulcastInteractor mScheduleSimulcastInteractor;
    private GtmScreenEventInteractor mInteractor;
    private GtmPlayerInteractionInteractor mPlayerInteractionInteractor;
    private CastButtonView castButtonView;
    private CastManager castManager;

    WatchPresenter(@NonNull final WatchView view,
                   @NonNull final GetSimulcastInteractor getSimulcastInteractor,
                   final GetTrackNameInteractor getTrackNameInteractor,
                   final GetTrackInteractor getTrackInteractor,
                   @NonNull final ScheduleSimulcastInteractor scheduleSimulcastInteractor,
                   GtmScreenEventInteractor interactor,
                   GtmPlayerInteractionInteractor playerInteractionInteractor,
                   CastButtonView castButtonView,
                   CastManager castManager) {

        mView = view;
        mGetSimulcastInteractor = getSimulcastInteractor;
        this.getTrackNameInteractor = getTrackNameInteractor;


        mScheduleSimulcastInteractor = scheduleSimulcastInteractor;
        mInteractor = interactor;
        mPlayerInteractionInteractor = playerInteractionInteractor;
        this.castButtonView = castButtonView;
        this.castManager = castManager;

    }

    public void onCreateView() {
        new CastStatusChecker(castManager).with(this).execute();
        castButtonView.setupCastButton();
        if (trackNameList == null || trackNameList.size() <= 0) {
            getTrackNameInteractor.getTrackName(this);
        }
    }

    public void onResume(boolean hidden) {
        isViewPaused = false;
        // Every resume fetches the simulcast again, and a successful answer schedules again the
        // refresh that onPauseView cancelled.
        mGetSimulcastInteractor.getSimulcast(this);
        sendGtmScreenView(hidden);

    }

    public void onHiddenChanged(boolean hidden) {
        sendGtmScreenView(hidden);

    }

    void onPauseView() {
        isViewPaused = true;
        if (mScheduleSimulcastInteractor.isScheduled()) {
            mScheduleSimulcastInteractor.cancelSchedule();
        }
    }

    private void sendGtmScreenView(boolean hidden) {
        if (!hidden) {
            mInteractor.sendScreenEventHome(ASSISTA_SCREEN_EVENT_NAME);
        }
    }

    /**
     * Only the scheduled refresh passes true.
     */
    private void updateSimulcast(boolean getFromWeb) {
        if (getFromWeb) {
            mGetSimulcastInteractor.forceNextUpdateSimulcastGetFromWeb();
        }
        mGetSimulcastInteractor.getSimulcast(this);
    }

    @Override
    public void scheduleSimulcastUpdateTime() {
        // Ticks that fire while paused are ignored and not rescheduled; the fetch in the next
        // onResume starts the cycle again.
        if (!isViewPaused) {
            updateSimulcast(true);
        }
    }

    @Override
    public void onGetSimulcastInteractorSuccess(final Simulcast simulcastCurrent, final Simulcast simulcastNext) {
        mCurrentSimulcast = simulcastCurrent;
        mNextSimulcast = simulcastNext;

        updateSimulcastView();
    }

    private void updateSimulcastView() {
        if (!isViewPaused) {
            final WatchViewModel currentWatchViewModel = WatchViewModelMapper.from(mCurrentSimulcast);
            // An empty image and an empty title each show the placeholder, so with both empty it
            // is sent twice. The full card is shown only when both are present.
            if (mCurrentSimulcast.getThumbImage().isEmpty()) {
                mView.putSimulcastPlaceHolder(currentWatchViewModel);
            }
            if (mCurrentSimulcast.getTitle().isEmpty()) {
                mView.putSimulcastPlaceHolder(currentWatchViewModel);
            }

            if (!mCurrentSimulcast.getThumbImage().isEmpty() && !mCurrentSimulcast.getTitle().isEmpty()) {
                mView.updateSimulcast(currentWatchViewModel);
            }

            // A zero start on the next simulcast schedules no refresh. Otherwise
            // SimulcastFilterEntity turns that start into the value given to the scheduler.
            if (mNextSimulcast.getInicio() != 0) {
                Long nextUpdate = SimulcastFilterEntity.getNextSimulcastUpdate(mNextSimulcast.getInicio());
                mScheduleSimulcastInteractor.schedule(this, nextUpdate);
            }
        } else {
            // An answer that arrives while paused is not shown. The stored current simulcast is
            // cleared so that play does nothing, and a retry is scheduled with the same fixed
            // 180000 value used on failure.
            mCurrentSimulcast = null;
            mView.putSimulcastFailure();
            mScheduleSimulcastInteractor.schedule(this, 180000L);
        }
    }

    @Override
    public void onGetSimulcastInteractorFailure(final Throwable t) {
        // Failures while paused are dropped without a retry; onResume asks again.
        if (!isViewPaused) {
            mView.putSimulcastFailure();
            mScheduleSimulcastInteractor.schedule(this, 180000L);
        }
    }

    void onPlayClick() {
        if (mCurrentSimulcast != null) {
            // Both labels fall back to a fixed default text when the simulcast's title or episode
            // title is empty.
            String title = "Philos 24 horas";
            if (!mCurrentSimulcast.getTitle().isEmpty()) {
                title = mCurrentSimulcast.getTitle();
            }
            String name = "Philos 24 horas";
            if (!mCurrentSimulcast.getTitleEpisode().isEmpty()) {
                name = mCurrentSimulcast.getTitleEpisode();
            }
            // Availability is sent as the inverse of isBlocked and the duration as its minute
            // count in text. Name, percentage and position are sent empty.
            mPlayerInteractionInteractor.sendClickEventConsumoScreen(title, name, mCurrentSimulcast.getTituloSerie(),
                    "", OnAirConsumptionPresenter.Companion.getPLAYER_GTM_CATALOG(),
                    !mCurrentSimulcast.isBlocked(),
                    String.valueOf(mCurrentSimulcast.getDurationInMinutes()), "", "");
            mView.goToConsumoSimulcast(mCurrentSimulcast, mNextSimulcast);
        }
    }

    void refreshClick() {
        // Emptying the held list before the new request means a later onCreateView also requests
        // names if this refresh's answer is lost while paused.
        if (trackNameList != null && trackNameList.size() > 0) {
            trackNameList.clear();
        }
        getTrackNameInteractor.getTrackName(this);
        mGetSimulcastInteractor.getSimulcast(this);
    }

    @Override
    public void onSuccess(List<TrackName> trackNameList) {
        if (!isViewPaused) {
            this.trackNameList = trackNameList;
            mView.addTracks(trackNameList);
        }
    }

    @Override
    public void onFailure(Throwable t) {
        mView.putSimulcastFailure();
    }


    @Override
    public void onDeviceConnected() {
        castButtonView.showCastTutorialSingleTime();
        castButtonView.showCastButton();
    }

    @Override
    public void onDeviceConnecting() {
        castButtonView.showCastTutorialSingleTime();
        castButtonView.showCastButton();
    }

    @Override
    public void onNoDeviceAvailables() {
        castButtonView.hideCastButton();
    }

    @Override
    public void onDeviceNotConnected() {
        castButtonView.showCastTutorialSingleTime();
        castButtonView.showCastButton();
    }
}
