/*
 * Holds the state shared by the screen's presenters: the view they report to and the current page
 * number. viewPaginated advances the page and delegates the request to the subclass.
 */
package br.com.alsavel.android.philos.ui.tracks.showall;

import br.com.alsavel.android.philos.ui.tracks.card.CardViewModelClickListener;

public abstract class ShowAllPresenter implements CardViewModelClickListener {

    protected static final String ALL_OF = "Todos de %s";

    protected final ShowAllView mView;

    /**
     * Pages count from 1. The first scroll-triggered request raises this to 2 before paginate
     * runs.
     */
    protected int mPage = 1;

    protected ShowAllPresenter(ShowAllView view) {
        mView = view;
    }

    public abstract void onCreateView();

    public abstract void onResumeView();

    public abstract void onPauseView();

    public abstract void onClickTryAgain();

    protected abstract void paginate();

    protected abstract boolean canPaginate();

    public void viewPaginated() {
        // A page is consumed only when the subclass allows it, so repeated scroll events at the
        // end add nothing after the last page.
        if (canPaginate()) {
            mPage++;
            paginate();
        }
    }

}
