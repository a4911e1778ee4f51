/*
 * Keeps at most one delayed simulcast update pending and forwards the timer's firing to a
 * listener. schedule stores the listener and delay, then passes this interactor to the executor,
 * whose run replaces any pending timer. When the timer fires, scheduleSimulcastUpdateTime clears
 * isScheduled and posts the listener call through mMainThread.
 */
package br.com.alsavel.android.philos.domain.simulcast.schedule;

import br.com.alsavel.android.philos.domain.base.Interactor;
import br.com.alsavel.android.philos.domain.base.InteractorExecutor;
import br.com.alsavel.android.philos.domain.base.MainThread;

public class ScheduleSimulcastInteractor extends Interactor implements ScheduleSimulcastListener {

    private ScheduleSimulcastListener mScheduleListener;
    private boolean isScheduled = false;
    private Long mNextUpdate = null;
    private ScheduleSimulcast mScheduleSimulcast;

    public ScheduleSimulcastInteractor(InteractorExecutor interactorExecutor,
                                       MainThread mainThread) {
        super(interactorExecutor, mainThread);
    }


    @Override
    public void scheduleSimulcastUpdateTime() {
        // Cleared before posting, so isScheduled reads false as soon as the timer has fired.
        isScheduled = false;
        System.out.println("br.com.alsavel.android.philos.domain.simulcast schedule IS TIME!");
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mScheduleListener.scheduleSimulcastUpdateTime();
            }
        });
    }

    public void schedule(ScheduleSimulcastListener listener, long nextUpdate) {
        this.mScheduleListener = listener;
        this.mNextUpdate = nextUpdate;
        mInteractorExecutor.run(this);
    }

    public void cancelSchedule() {
        System.out.println("br.com.alsavel.android.philos.domain.simulcast schedule canceled");
        mScheduleSimulcast.cancelSchedule();
        isScheduled = false;
    }

    public boolean isScheduled() {
        return isScheduled;
    }

    @Override
    public void run() {
        System.out.println("br.com.alsavel.android.philos.domain.simulcast schedule " + mNextUpdate / 1000 + " seconds");
        // The previous timer is cancelled first. A new task is built each time because a TimerTask
        // cannot be scheduled twice.
        if (isScheduled) {
            mScheduleSimulcast.cancelSchedule();
        }
        mScheduleSimulcast = new ScheduleSimulcast(this);
        mScheduleSimulcast.schedule(mNextUpdate);
        isScheduled = true;
    }
}
