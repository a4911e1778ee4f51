/*
 * Result contract for a simulcast fetch: the current and next entries on success, or the error on
 * failure.
 */
package br.com.alsavel.android.philos.domain.simulcast.getSimulcast;

import br.com.alsavel.android.philos.domain.simulcast.Simulcast;

public interface GetSimulcastInteractorCallback {
    void onGetSimulcastInteractorSuccess(Simulcast currentSimulcast, Simulcast nextSimulcast);

    void onGetSimulcastInteractorFailure(Throwable throwable);

}
