package com.selvoro.globovendassdk;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Use to put the work on other thread
 * and ensure that work is done in sequence task
 */
public class WorkerThread extends HandlerThread {
    private Handler mWorkerHandler;
    public WorkerThread(String name) {
        super(name);
    }

    /**
     * Starts the thread on the first call; later calls queue their task behind the earlier ones.
     */
    public void postTask(Runnable task){
        if (getState() == State.NEW) start();
        prepareHandler();
        mWorkerHandler.post(task);
    }

    @Override
    protected void onLooperPrepared() {
        // here you set your handler.
        mWorkerHandler = new Handler(getLooper());
    }
    private void prepareHandler(){
        // getLooper() blocks until the looper is ready, so the handler exists before the post.
        mWorkerHandler = new Handler(getLooper());
    }
}
