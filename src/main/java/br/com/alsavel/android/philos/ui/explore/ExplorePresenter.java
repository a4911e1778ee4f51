/*
 * Presenter for the Explore screen. It sends an "Explore" screen-view analytics event whenever the
 * screen is visible. It also fetches recent search queries and hands them to the view through the
 * RecentSearchCallback it implements.
 */
package br.com.alsavel.android.philos.ui.explore;

import android.support.annotation.NonNull;

import br.com.alsavel.android.philos.domain.gtm.mobile.screenview.GtmScreenEventInteractor;
import br.com.alsavel.android.philos.domain.search.recentsearchhistory.RecentSearchCallback;
import br.com.alsavel.android.philos.domain.search.recentsearchhistory.RecentSearchInteractor;

import java.util.List;

public class ExplorePresenter implements RecentSearchCallback {


    private final String EXPLORE_SCREEN_EVENT_NAME = "Explore";
    private static final String TAG = ExplorePresenter.class.getSimpleName();
    private GtmScreenEventInteractor mInteractor;

    private boolean isViewPaused = false;
    private final ExploreView mView;
    private RecentSearchInteractor recentSearchInteractor;

    ExplorePresenter(@NonNull ExploreView view,
                     RecentSearchInteractor recentSearchInteractor,
                     GtmScreenEventInteractor interactor) {
        this.mView = view;
        this.recentSearchInteractor = recentSearchInteractor;
        this.mInteractor = interactor;
    }

    public void onCreateView() {
    }

    /**
     * Clears the paused flag. The screen event goes out only when the view is not hidden, so a tab
     * resumed while hidden is not counted.
     */
    public void onResume(boolean hidden) {
        isViewPaused = false;
        sendGtmScreenView(hidden);
    }

    /**
     * Each switch to shown sends a new screen event. Switching to hidden sends nothing.
     */
    public void onHiddenChanged(boolean hidden) {
        sendGtmScreenView(hidden);
    }

    public void sendGtmScreenView(boolean hidden) {
        if (!hidden) {
            mInteractor.sendScreenEventExplore(EXPLORE_SCREEN_EVENT_NAME);
        }
    }

    public void onPauseView() {
        isViewPaused = true;
    }

    /**
     * The interactor answers by calling onReturnRecent on this presenter. That method forwards the
     * list to the view unchanged.
     */
    public void onSearchTextChanged() {
        recentSearchInteractor.getRecentQueries(this);
    }

    @Override
    public void onReturnRecent(List<String> recentSearches ) {
        mView.updateRecentQuery(recentSearches);
    }



}
