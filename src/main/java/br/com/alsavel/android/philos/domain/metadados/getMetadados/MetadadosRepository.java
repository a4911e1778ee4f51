/*
 * Fetches metadata for a video id and reports it through the given callback.
 */
package br.com.alsavel.android.philos.domain.metadados.getMetadados;

public interface MetadadosRepository {
    void getMetadados(GetMetadadosInteractorCallback callback, Integer idGloboVideo);
}
