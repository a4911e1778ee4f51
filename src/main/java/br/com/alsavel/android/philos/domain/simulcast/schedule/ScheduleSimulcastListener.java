/*
 * Notified when a scheduled simulcast update time is reached.
 */
package br.com.alsavel.android.philos.domain.simulcast.schedule;

public interface ScheduleSimulcastListener {
    void scheduleSimulcastUpdateTime();
}
