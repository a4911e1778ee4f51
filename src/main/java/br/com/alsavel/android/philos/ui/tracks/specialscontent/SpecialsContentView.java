/*
 * Callbacks the specials presenter uses to drive its screen: show or remove loading, show cards or
 * an error, and open a selected item for playback.
 */
package br.com.alsavel.android.philos.ui.tracks.specialscontent;

import android.support.annotation.NonNull;

import br.com.alsavel.android.philos.domain.specials.entity.SpecialsContent;
import br.com.alsavel.android.philos.ui.tracks.card.CardViewModel;

import java.util.List;

public interface SpecialsContentView {

    void addSpecialsContent(@NonNull List<CardViewModel> specialsViewModel);

    void showError();

    void goToProgram(SpecialsContent specialsContent);

    void showLoad();

    void removeLoad();
}
