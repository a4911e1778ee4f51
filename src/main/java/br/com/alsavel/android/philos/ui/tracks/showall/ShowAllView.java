/*
 * Callbacks a ShowAllPresenter uses to drive its screen; ShowAllActivity implements them.
 */
package br.com.alsavel.android.philos.ui.tracks.showall;

import android.support.annotation.NonNull;

import br.com.alsavel.android.philos.domain.category.subcategorytrack.SubCategoryTrack;
import br.com.alsavel.android.philos.domain.tracks.entity.Track;
import br.com.alsavel.android.philos.ui.tracks.card.CardViewModel;

import java.util.List;

public interface ShowAllView {

    /**
     * Appends the given cards; canPaginate enables or disables scroll-triggered requests for the
     * next page.
     */
    void update(List<CardViewModel> shows, boolean canPaginate);
    void showLoading();
    void showError();
    void goToProgram(@NonNull Track track);
    void goToProgramFromSubCategory(SubCategoryTrack subCategoryTrack);

}
