/*
 * Assembles the Explore tab from child fragments and a SearchView, and keeps the box's suggestions
 * in step with the recent queries the presenter reports. The presenter hears about creation,
 * resume, pause, visibility changes and every edit to the query text, and it answers through
 * updateRecentQuery. Both typing a query and picking a suggestion end in onQueryTextSubmit, which
 * hands the query to the host activity.
 */
package br.com.alsavel.android.philos.ui.explore;

import android.app.Activity;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import br.com.alsavel.android.philos.R;
import br.com.alsavel.android.philos.builders.gtm.GtmScreenEventInteractorBuilder;
import br.com.alsavel.android.philos.ui.base.BaseFragment;
import br.com.alsavel.android.philos.ui.category.CategoryFragment;
import br.com.alsavel.android.philos.ui.search.OnSearchListener;
import br.com.alsavel.android.philos.ui.search.RecentSearchesBuilder;
import br.com.alsavel.android.philos.ui.search.SearchAdapter;
import br.com.alsavel.android.philos.ui.specials.SpecialsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Explore tab: a search box that suggests recent queries, the specials rail and the categories.
 * A submitted query goes to the host activity (OnSearchListener).
 */
public class ExploreFragment extends BaseFragment implements ExploreView {

    private ExplorePresenter presenter;
    private SearchView searchView;
    /**
     * Holds the list last passed to updateRecentQuery; suggestion positions index into it.
     */
    private List<String> recentSearches = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_explore, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Activity activity = getActivity();
        presenter = new ExplorePresenter(this, RecentSearchesBuilder.create(activity),
                GtmScreenEventInteractorBuilder.create(activity));
        // After recreation the child fragment manager restores the specials and categories
        // fragments itself, so adding them again would show each twice.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.explore_specials, new SpecialsFragment())
                    .add(R.id.explore_categories, new CategoryFragment())
                    .commitAllowingStateLoss();
        }

        searchView = view.findViewById(R.id.explore_search);
        searchView.setOnQueryTextListener(new QueryListener());
        searchView.setOnSuggestionListener(new SuggestionListener());
        presenter.onCreateView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passing isHidden tells the presenter whether the tab is really visible, since resume
        // also fires while the fragment is hidden.
        presenter.onResume(isHidden());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When tabs are switched by show and hide, onResume does not fire, so this is the signal
        // that the tab appeared or vanished.
        super.onHiddenChanged(hidden);
        presenter.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPauseView();
    }

    @Override
    public void updateRecentQuery(List<String> recentSearches) {
        this.recentSearches = recentSearches;
        // A CursorAdapter needs an _id column, so the cursor holds only indexes. Two recent
        // queries give rows 0 and 1, and SearchAdapter is handed the list itself.
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
        for (int i = 0; i < recentSearches.size(); i++) {
            cursor.addRow(new Object[]{i});
        }
        searchView.setSuggestionsAdapter(new SearchAdapter(getActivity(), cursor, false, recentSearches));
    }

    private class QueryListener implements SearchView.OnQueryTextListener {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Clearing focus first closes the keyboard and suggestions. The host activity must
            // implement OnSearchListener, or the cast below throws.
            searchView.clearFocus();
            ((OnSearchListener) getActivity()).onSearchSubmit(query);
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Only the fact of an edit is reported, not the text.
            presenter.onSearchTextChanged();
            return true;
        }
    }

    private class SuggestionListener implements SearchView.OnSuggestionListener {
        @Override
        public boolean onSuggestionSelect(int position) {
            // Returning false leaves the SearchView's default handling of a highlighted
            // suggestion.
            return false;
        }

        @Override
        public boolean onSuggestionClick(int position) {
            // Passing true submits the query, which runs onQueryTextSubmit just as typing it
            // would.
            searchView.setQuery(recentSearches.get(position), true);
            return true;
        }
    }
}
