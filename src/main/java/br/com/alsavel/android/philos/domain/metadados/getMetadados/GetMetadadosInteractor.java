package br.com.alsavel.android.philos.domain.metadados.getMetadados;

import br.com.alsavel.android.philos.domain.base.Interactor;
import br.com.alsavel.android.philos.domain.base.InteractorExecutor;
import br.com.alsavel.android.philos.domain.base.MainThread;
import br.com.alsavel.android.philos.domain.metadados.Metadados;

/**
 * Fetches metadata for one video id from the repository and relays the outcome to a caller's
 * callback on the main thread. The instance built by the constructor only spawns requests:
 * getMetadados makes a copy that holds the id and callback, and the executor runs that copy. The
 * copy's run passes itself to the repository as the callback, so the result lands in onSuccess or
 * onFailure, which repost it through mMainThread.
 */
public class GetMetadadosInteractor extends Interactor implements GetMetadadosInteractorCallback {

    private int idGloboVideo;
    private final MetadadosRepository mRepository;
    private GetMetadadosInteractorCallback mCallback;

    public GetMetadadosInteractor(InteractorExecutor interactorExecutor, MainThread mainThread, MetadadosRepository repository) {
        super(interactorExecutor, mainThread);
        mRepository = repository;
    }

    /**
     * Each request runs on its own copy of this interactor, so a later call changes neither the id
     * an earlier request fetches nor the callback that receives its result.
     */
    public void getMetadados(GetMetadadosInteractorCallback callback, int idGloboVideo) {
        GetMetadadosInteractor request = new GetMetadadosInteractor(mInteractorExecutor, mMainThread, mRepository);
        request.mCallback = callback;
        request.idGloboVideo = idGloboVideo;
        mInteractorExecutor.run(request);
    }

    @Override
    public void run() {
        // The int id is boxed to the Integer that the repository expects.
        mRepository.getMetadados(this, idGloboVideo);
    }

    @Override
    public void onSuccess(final Metadados metadados) {
        // Posting moves the caller's callback onto the thread that mMainThread serves, whatever
        // thread the repository answered on.
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                // mCallback is set only on copies made by getMetadados; the constructor leaves it
                // null.
                mCallback.onSuccess(metadados);
            }
        });
    }

    @Override
    public void onFailure(final Throwable throwable) {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onFailure(throwable);
            }
        });
    }

}
