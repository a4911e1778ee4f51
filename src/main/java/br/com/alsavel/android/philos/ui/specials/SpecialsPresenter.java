/*
 * Drives the specials screen. onViewCreated and onClickTryAgain both show the loader and ask the
 * interactor for specials, passing this presenter as the callback. On success, the entities are
 * mapped to view models for display and kept, so a later row tap can give the view the matching
 * entity. On failure, the view shows an error. Both results are dropped while isPaused is set.
 */
package br.com.alsavel.android.philos.ui.specials;

import android.view.View;

import br.com.alsavel.android.philos.domain.specials.contract.SpecialsInteractorCallback;
import br.com.alsavel.android.philos.domain.specials.entity.Specials;
import br.com.alsavel.android.philos.domain.specials.interactor.SpecialsInteractor;

import java.util.ArrayList;
import java.util.List;

public class SpecialsPresenter implements SpecialsModelClickListener, SpecialsInteractorCallback {

    private final SpecialsView mView;
    private final SpecialsInteractor getSpecials;
    private boolean isPaused = false;
    /**
     * Empty until the first delivered success. It is kept in the same order as the list given to
     * the view, so an adapter position indexes straight into it.
     */
    private List<Specials> specialsEntitiesList = new ArrayList<>();

    public SpecialsPresenter(SpecialsView mView, SpecialsInteractor getSpecials) {
        this.mView = mView;
        this.getSpecials = getSpecials;
    }

    public void onViewCreated() {
        mView.showLoad();
        getSpecials.getSpecials(this);
    }

    @Override
    public void onClickSpecial(int adapterPosition, View clickableView) {
        // Position 2 in the adapter is entity 2 here, because the mapper keeps the input order.
        mView.goToSpecialsContent(specialsEntitiesList.get(adapterPosition), clickableView);
    }


    @Override
    public void onSuccess(List<Specials> specialsEntitiesList) {
        if (!isPaused) {
            mView.updateSpecials(SpecialsViewModelMapper.from(specialsEntitiesList));
            // Stored only when the list is also shown, so positions stay in step with what the
            // user sees.
            this.specialsEntitiesList = specialsEntitiesList;
        }
    }

    @Override
    public void onFailure(Throwable e) {
        if (!isPaused) {
            mView.showError();
        }
    }

    public void onClickTryAgain() {
        mView.showLoad();
        getSpecials.getSpecials(this);
    }
}
