package br.com.alsavel.android.philos.domain.metadados.getMetadados;

import br.com.alsavel.android.philos.domain.base.Interactor;
import br.com.alsavel.android.philos.domain.base.InteractorExecutor;
import br.com.alsavel.android.philos.domain.base.MainThread;
import br.com.alsavel.android.philos.domain.metadados.Metadados;

/**
 * Implements the repository callback itself, so each result passes through mMainThread before it
 * reaches the caller's callback.
 */
public class GetMetadadosInteractor extends Interactor implements GetMetadadosInteractorCallback {

    private int idGloboVideo;
    private final MetadadosRepository mRepository;
    private GetMetadadosInteractorCallback mCallback;

    public GetMetadadosInteractor(InteractorExecutor InteractorExecutor, MainThread mainThread, MetadadosRepository repository) {
        super(InteractorExecutor, mainThread);
        mRepository = repository;
    }

    /**
     * mCallback is read when the repository reports back, not when the request starts. A later
     * call replaces the callback that receives results.
     */
    public void getMetadados(GetMetadadosInteractorCallback mCallback, int idGloboVideo) {
        this.mCallback = mCallback;
        this.idGloboVideo = idGloboVideo;
        mInteractorExecutor.run(this);
    }

    @Override
    public void run() {
        mRepository.getMetadados(this, idGloboVideo);
    }

    @Override
    public void onSuccess(final Metadados metadados) {
        // The result is posted through mMainThread instead of being delivered directly. The
        // caller's callback therefore runs wherever that poster runs it.
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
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
