/*
 * Works like GetTrackInteractor but takes no parameters. getTrackName stores the callback and
 * queues the interactor itself; run asks the repository for the rail names with the interactor as
 * its callback. Both outcomes are posted to the main thread before they reach the stored callback.
 */
package br.com.alsavel.android.philos.domain.tracks.interactor;

import br.com.alsavel.android.philos.domain.base.Interactor;
import br.com.alsavel.android.philos.domain.base.InteractorExecutor;
import br.com.alsavel.android.philos.domain.base.MainThread;
import br.com.alsavel.android.philos.domain.tracks.TracksRepository;
import br.com.alsavel.android.philos.domain.tracks.contract.GetTrackNameCallback;
import br.com.alsavel.android.philos.domain.tracks.entity.TrackName;

import java.util.List;

/**
 * The names of the rails: acts as the repository callback and re-posts each result to the main thread.
 */
public class GetTrackNameInteractor extends Interactor implements GetTrackNameCallback {

    private final TracksRepository mRepository;
    private GetTrackNameCallback mCallback;

    public GetTrackNameInteractor(InteractorExecutor interactorExecutor, MainThread mainThread, TracksRepository repository) {
        super(interactorExecutor, mainThread);
        mRepository = repository;
    }

    public void getTrackName(GetTrackNameCallback callback) {
        // The callback lives in a field so the posted results can reach it. A later call replaces
        // it, and any result still pending at that point goes to the new callback.
        mCallback = callback;
        mInteractorExecutor.run(this);
    }

    @Override
    public void run() {
        mRepository.getTracksName(this);
    }

    @Override
    public void onSuccess(final List<TrackName> trackNameList) {
        mMainThread.post(() -> mCallback.onSuccess(trackNameList));
    }

    @Override
    public void onFailure(final Throwable throwable) {
        mMainThread.post(() -> mCallback.onFailure(throwable));
    }
}
