/*
 * Tab-switching calls that MainPresenter makes on the main screen.
 */
package br.com.alsavel.android.philos.ui.main;

public interface MainView {
    void showWatchFragment();
    void showExploreFragment();
    void showAccountFragment();
}
