/*
 * Fetches one page of tracks for an idCms, reporting through the callback.
 */
package br.com.alsavel.android.philos.domain.category.subcategorytrack;

public interface SubCategoryTrackRepository {
    void getSubCategoryTrack(SubCategoryTrackCallback callback, Integer idCms, int page);
}
