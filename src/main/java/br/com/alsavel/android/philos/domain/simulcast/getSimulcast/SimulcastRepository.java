/*
 * Fetches simulcast data for a callback, with a caller-chosen force flag.
 */
package br.com.alsavel.android.philos.domain.simulcast.getSimulcast;

public interface SimulcastRepository {
    void getSimulcast(GetSimulcastInteractorCallback getSimulcastInteractorCallback, boolean force);
}
