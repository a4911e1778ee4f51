/*
 * One-shot timer task that notifies a listener after a delay given in milliseconds. Each instance
 * owns its own Timer, so cancelSchedule stops that whole timer, not only this task.
 */
package br.com.alsavel.android.philos.domain.simulcast.schedule;

import java.util.Timer;
import java.util.TimerTask;

class ScheduleSimulcast extends TimerTask {

    private static final String SCHEDULE_SIMULCAST_TAG = "simulcast_schedule";
    private final ScheduleSimulcastListener mListener;
    private final Timer timer = new Timer();

    ScheduleSimulcast(ScheduleSimulcastListener scheduleSimulcastListener) {
        mListener = scheduleSimulcastListener;
    }

    void schedule(long time) {
        System.out.println(SCHEDULE_SIMULCAST_TAG + " next update in " + time / 1000 + " seconds");
        timer.schedule(this, time);
    }

    void cancelSchedule() {
        timer.cancel();
    }

    @Override
    public void run() {
        // A null listener is tolerated; the timer then fires with no effect.
        if(mListener != null){
            mListener.scheduleSimulcastUpdateTime();
        }
    }
}
