/*
 * Turns each tab click into the matching view call and opens the Watch tab on first creation. The
 * restore hooks have empty bodies.
 */
package br.com.alsavel.android.philos.ui.main;

public class MainPresenter {

    private MainView mView;

    public MainPresenter(MainView view) {
        mView = view;
    }

    public void onClickWatch() {
        mView.showWatchFragment();

    }

    public void onClickExplore() {
        mView.showExploreFragment();
    }

    public void onClickAccount() {
        mView.showAccountFragment();
    }

    /**
     * MainActivity calls this only when there is no saved state, so Watch is the start tab.
     */
    public void onViewCreated() {
        mView.showWatchFragment();
    }

    public void onRestoredAccountFragment() {
    }

    public void onRestoredExploreFragment() {
    }

    public void onRestoredWatchFragment() {
    }


}
