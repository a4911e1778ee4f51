/*
 * Screen operations the specials presenter drives: show a loader or an error, display mapped rows,
 * or open one special with its clicked view.
 */
package br.com.alsavel.android.philos.ui.specials;

import android.view.View;

import br.com.alsavel.android.philos.domain.specials.entity.Specials;

import java.util.List;

public interface SpecialsView {

    void updateSpecials(List<SpecialsViewModel> specialsViewModels);

    void goToSpecialsContent(Specials specials, View clickableView);

    void showLoad();

    void showError();
}
