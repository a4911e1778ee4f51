/*
 * Callbacks the subcategory row presenter uses to show the name, loading, an error, or first-page
 * cards with a next-page flag, and to open a track or the full list for an id and name.
 */
package br.com.alsavel.android.philos.ui.tracks.subcategory;

import android.support.annotation.NonNull;

import br.com.alsavel.android.philos.domain.category.subcategorytrack.SubCategoryTrack;
import br.com.alsavel.android.philos.ui.tracks.card.CardViewModel;

import java.util.List;

interface SubCategoryTrackView {

    void setSubCategoryTrackName(@NonNull String name);

    void update(List<CardViewModel> cardViewModels, final boolean hasNextPage);

    void showError();

    void goToShowAll(@NonNull Integer id, @NonNull String name);

    void goToProgram(@NonNull SubCategoryTrack subCategoryTrackEntity);

    void showLoad();
}
