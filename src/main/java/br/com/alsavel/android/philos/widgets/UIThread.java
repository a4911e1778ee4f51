package br.com.alsavel.android.philos.widgets;

import android.os.Handler;
import android.os.Looper;

import br.com.alsavel.android.philos.domain.base.MainThread;

/**
 * The process-wide MainThread every builder hands to its interactors: posts to the main looper.
 */
public class UIThread implements MainThread {

    private static UIThread sInstance;

    private UIThread() {
    }

    public static synchronized UIThread getInstance() {
        if (sInstance == null) {
            sInstance = new UIThread();
        }
        return sInstance;
    }

    @Override
    public void post(Runnable process) {
        new Handler(Looper.getMainLooper()).post(process);
    }
}
