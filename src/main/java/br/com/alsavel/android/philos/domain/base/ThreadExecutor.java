/*
 * Lazily creates one shared instance that holds a fixed pool of three daemon threads named
 * "interactor". run queues the interactor as a Runnable, so at most three run at once and the rest
 * wait in the pool's queue.
 */
package br.com.alsavel.android.philos.domain.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The process-wide executor every builder hands to its interactors: runs them off the main thread.
 */
public class ThreadExecutor implements InteractorExecutor {

    private static final int POOL_SIZE = 3;
    private static ThreadExecutor sInstance;

    private final ExecutorService mExecutor = Executors.newFixedThreadPool(POOL_SIZE, runnable -> {
        Thread thread = new Thread(runnable, "interactor");
        // Daemon threads do not keep the process running at shutdown.
        thread.setDaemon(true);
        return thread;
    });

    private ThreadExecutor() {
    }

    public static synchronized ThreadExecutor getInstance() {
        if (sInstance == null) {
            sInstance = new ThreadExecutor();
        }
        return sInstance;
    }

    @Override
    public void run(Interactor interactor) {
        mExecutor.execute(interactor);
    }
}
