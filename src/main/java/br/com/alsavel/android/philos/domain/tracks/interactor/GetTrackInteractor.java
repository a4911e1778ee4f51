/*
 * getTrack stores the rail id, page and callback in fields, then queues the interactor itself on
 * the executor. run asks the repository for the rail with the interactor as its callback, and each
 * result is re-posted to the main thread for the stored callback. The fields carry the request
 * from getTrack to the worker thread, so an instance holds one request at a time and a new
 * getTrack replaces all three.
 */
package br.com.alsavel.android.philos.domain.tracks.interactor;

import br.com.alsavel.android.philos.domain.base.Interactor;
import br.com.alsavel.android.philos.domain.base.InteractorExecutor;
import br.com.alsavel.android.philos.domain.base.MainThread;
import br.com.alsavel.android.philos.domain.tracks.TracksRepository;
import br.com.alsavel.android.philos.domain.tracks.contract.GetTrackCallback;
import br.com.alsavel.android.philos.domain.tracks.entity.Track;

import java.util.List;

/**
 * The cards of one rail: acts as the repository callback and re-posts each result to the main thread.
 */
public class GetTrackInteractor extends Interactor implements GetTrackCallback {

    private final TracksRepository mRepository;
    private GetTrackCallback mCallback;
    private int mIdCms;
    private int mPage;

    public GetTrackInteractor(InteractorExecutor interactorExecutor, MainThread mainThread, TracksRepository repository) {
        super(interactorExecutor, mainThread);
        mRepository = repository;
    }

    public void getTrack(int idCms, int page, GetTrackCallback callback) {
        mIdCms = idCms;
        mPage = page;
        mCallback = callback;
        mInteractorExecutor.run(this);
    }

    @Override
    public void run() {
        // This runs on an executor thread. The repository reports back through onSuccess or
        // onFailure below, and both hand off to the main thread.
        mRepository.getTrack(this, mIdCms, mPage);
    }

    @Override
    public void onSuccess(final List<Track> trackList, final boolean hasNext) {
        mMainThread.post(() -> mCallback.onSuccess(trackList, hasNext));
    }

    @Override
    public void onFailure(final Throwable throwable) {
        mMainThread.post(() -> mCallback.onFailure(throwable));
    }
}
