/*
 * Receives either the fetched metadata or the failure that occurred in its place.
 */
package br.com.alsavel.android.philos.domain.metadados.getMetadados;

import br.com.alsavel.android.philos.domain.metadados.Metadados;

public interface GetMetadadosInteractorCallback {
    void onSuccess(Metadados metadados);
    void onFailure(Throwable throwable);
}
