/*
 * Base for use cases that are Runnables; each subclass keeps the executor that runs it and the
 * main-thread poster it uses to deliver results.
 */
package br.com.alsavel.android.philos.domain.base;

public abstract class Interactor implements Runnable {

    protected final InteractorExecutor mInteractorExecutor;
    protected final MainThread mMainThread;

    protected Interactor(InteractorExecutor interactorExecutor, MainThread mainThread) {
        mInteractorExecutor = interactorExecutor;
        mMainThread = mainThread;
    }
}
