/*
 * Hosts the bottom-navigation screen, which keeps the Watch, Explore and Account tab fragments and
 * one search-results fragment in a single container. Tab taps go to MainPresenter, which calls
 * back into the show methods. Each show method adds its fragment on first use, hides the other
 * tabs and removes any search fragment, all in one transaction. Fields cache the fragments so
 * hidden tabs keep their state, and after recreation they are re-linked by tag. The selected tab
 * id is saved and restored so the highlighted icon matches.
 */
package br.com.alsavel.android.philos.ui.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import br.com.alsavel.android.philos.R;
import br.com.alsavel.android.philos.sessioncontroller.UserController;
import br.com.alsavel.android.philos.ui.account.NewAccountFragment;
import br.com.alsavel.android.philos.ui.base.BaseActivity;
import br.com.alsavel.android.philos.ui.explore.ExploreFragment;
import br.com.alsavel.android.philos.ui.search.OnSearchListener;
import br.com.alsavel.android.philos.ui.search.SearchFragment;
import br.com.alsavel.android.philos.ui.watch.WatchFragment;
import br.com.alsavel.android.philos.widgets.BottomNavigationViewBehavior;
import br.com.alsavel.android.philos.widgets.MiniControllerBehavior;

public class MainActivity extends BaseActivity implements OnSearchListener, MainView,
        BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Bundle key for the selected bottom-bar item id. It is written in onSaveInstanceState and
     * read back in onRestoreInstanceState.
     */
    private static final String MENU_ID_SELECTED = "menuIdSelected";
    private MainPresenter mainPresenter;

    /**
     * Each tab field stays null until its fragment is first added or re-linked after recreation. A
     * non-null field means the fragment is attached, so it only needs show or hide.
     */
    private Fragment assistaFragment = null;
    private Fragment exploreFragment = null;
    private NewAccountFragment accountFragment = null;
    private BottomNavigationView navigation;
    /**
     * At most one search fragment is attached. Switching tabs removes it instead of hiding it and
     * clears this field, and a new search replaces it.
     */
    private SearchFragment searchFragment = null;
    private View miniController;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The controller is configured with this activity before its instance is fetched to reload
        // user permissions.
        UserController.Companion.configure(this);
        UserController.Companion.getInstance().reloadUserPermission();

        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_main);

        mainPresenter = new MainPresenter(this);

        navigation = findViewById(R.id.bottom_navigation);
        miniController = findViewById(R.id.castMiniController);

        // Both views must have CoordinatorLayout parents, or these casts throw ClassCastException.
        // The attached behaviors drive how each view moves inside that layout.
        CoordinatorLayout.LayoutParams navParams = (CoordinatorLayout.LayoutParams) navigation.getLayoutParams();
        navParams.setBehavior(new BottomNavigationViewBehavior());
        CoordinatorLayout.LayoutParams miniParams = (CoordinatorLayout.LayoutParams) miniController.getLayoutParams();
        miniParams.setBehavior(new MiniControllerBehavior(getApplicationContext()));

        navigation.setOnNavigationItemSelectedListener(this);
        // Sets the icons to match the item the bar reports as selected before any tab content
        // exists.
        markTab(navigation.getSelectedItemId());

        // Only on a fresh start does the presenter open the Watch tab. On recreation the
        // FragmentManager brings back the fragments itself, and onRestoreInstanceState re-links
        // them.
        if (savedInstanceState == null) {
            mainPresenter.onViewCreated();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(MENU_ID_SELECTED, navigation.getSelectedItemId());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Every tab fragment the FragmentManager restored gets its field re-linked by tag, so
        // choosing its tab shows it again instead of adding a second copy, and a restored search
        // fragment is removed like any other. These tags must match the ones passed to add().
        int menuSelected = savedInstanceState.getInt(MENU_ID_SELECTED);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Puts the active icon back on the saved tab.
        markTab(menuSelected);

        exploreFragment = fragmentManager.findFragmentByTag("Explore");
        if (exploreFragment != null) mainPresenter.onRestoredExploreFragment();
        accountFragment = (NewAccountFragment) fragmentManager.findFragmentByTag("Account");
        if (accountFragment != null) mainPresenter.onRestoredAccountFragment();
        assistaFragment = fragmentManager.findFragmentByTag("Watch");
        if (assistaFragment != null) mainPresenter.onRestoredWatchFragment();
        searchFragment = (SearchFragment) fragmentManager.findFragmentByTag("SearchFragment");
    }

    @Override
    public void onSearchSubmit(String query) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if(exploreFragment != null) transaction.hide(exploreFragment);
        if(assistaFragment != null) transaction.hide(assistaFragment);
        if(accountFragment != null) transaction.hide(accountFragment);
        if(searchFragment != null) transaction.remove(searchFragment);
        searchFragment = SearchFragment.newInstance(query);
        transaction.add(R.id.frameLayoutHome, searchFragment, "SearchFragment")
                .commitAllowingStateLoss();
        // Resets any vertical offset of the bottom bar over 200 ms so the bar is fully in place
        // while results show.
        navigation.animate().translationY(0).setDuration(200);
    }

    @Override
    public void showWatchFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (assistaFragment == null) {
            assistaFragment = new WatchFragment();
            transaction.add(R.id.frameLayoutHome, assistaFragment, "Watch");
        }
        if(exploreFragment != null) transaction.hide(exploreFragment);
        if(accountFragment != null) transaction.hide(accountFragment);
        // The field is cleared in the same step as the removal, so a later switch does not try to
        // remove the fragment again.
        if(searchFragment != null) { transaction.remove(searchFragment); searchFragment = null; }

        // Allowing state loss lets the switch commit even after the state is saved without
        // throwing. Such a change can be lost if the activity is then recreated.
        transaction.show(assistaFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void showExploreFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (exploreFragment == null) {
            exploreFragment = new ExploreFragment();
            transaction.add(R.id.frameLayoutHome, exploreFragment, "Explore");
        }
        if(assistaFragment != null) transaction.hide(assistaFragment);
        if(accountFragment != null) transaction.hide(accountFragment);
        if(searchFragment != null) { transaction.remove(searchFragment); searchFragment = null; }
        transaction.show(exploreFragment).commitAllowingStateLoss();
    }

    @Override
    public void showAccountFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (accountFragment == null) {
            accountFragment = new NewAccountFragment();
            transaction.add(R.id.frameLayoutHome, accountFragment, "Account");
        }
        if(exploreFragment != null) transaction.hide(exploreFragment);
        if(searchFragment != null) { transaction.remove(searchFragment); searchFragment = null; }
        if(assistaFragment != null) transaction.hide(assistaFragment);
        transaction.show(accountFragment).commitAllowingStateLoss();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        markTab(item.getItemId());
        switch (item.getItemId()) {
            case R.id.action_assista:
                mainPresenter.onClickWatch();
                break;
            case R.id.action_explore:
                mainPresenter.onClickExplore();
                break;
            case R.id.action_conta:
                mainPresenter.onClickAccount();
                break;
        }
        return true;
    }

    /**
     * Only the tab shown has its active icon; the others get their plain one back.
     */
    private void markTab(int itemId) {
        // For example, with action_explore, Explore gets ic_explore_ativo while Watch and Account
        // get ic_assista and ic_conta.
        Menu menu = navigation.getMenu();
        menu.findItem(R.id.action_assista).setIcon(itemId == R.id.action_assista ? R.drawable.ic_assista_ativo : R.drawable.ic_assista);
        menu.findItem(R.id.action_explore).setIcon(itemId == R.id.action_explore ? R.drawable.ic_explore_ativo : R.drawable.ic_explore);
        menu.findItem(R.id.action_conta).setIcon(itemId == R.id.action_conta ? R.drawable.ic_conta_ativo : R.drawable.ic_conta);
    }
}
