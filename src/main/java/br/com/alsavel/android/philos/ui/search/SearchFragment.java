/*
 * Runs one search and shows its results page by page in a grid, with a message line and a loading
 * indicator. The query travels in the fragment's arguments, so newInstance must create the
 * fragment. onViewCreated reads the query back and gives it to the SearchPresenter, which then
 * calls showLoading, showResults, showError and goToVod. Scrolling to the end of the grid asks the
 * presenter for the next page, and each page is appended to the adapter.
 */
package br.com.alsavel.android.philos.ui.search;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.alsavel.android.philos.R;
import br.com.alsavel.android.philos.builders.gtm.GtmScreenEventInteractorBuilder;
import br.com.alsavel.android.philos.builders.gtm.GtmUserInteractionInteractorBuilder;
import br.com.alsavel.android.philos.builders.search.SearchBuilder;
import br.com.alsavel.android.philos.domain.search.search.Search;
import br.com.alsavel.android.philos.ui.base.BaseFragment;
import br.com.alsavel.android.philos.ui.consumption.vod.VodCurrentPlayingMapper;
import br.com.alsavel.android.philos.ui.tracks.card.CardViewModel;
import br.com.alsavel.android.philos.ui.tracks.card.CardViewModelAdapter;
import br.com.alsavel.android.philos.utils.DeviceUtils;
import br.com.alsavel.android.philos.widgets.Navigation;
import br.com.alsavel.android.philos.widgets.RecyclerPagination;

import java.util.List;

/**
 * The results of one query as a grid of cards; a card opens the video.
 */
public class SearchFragment extends BaseFragment implements SearchView {

    private static final String QUERY = "query";

    private SearchPresenter presenter;
    private CardViewModelAdapter adapter;
    private TextView message;
    private View loading;
    private RecyclerPagination results;

    /**
     * Keeping the query in the arguments bundle lets the system recreate the fragment with the
     * same query.
     */
    public static SearchFragment newInstance(String query) {
        Bundle arguments = new Bundle();
        arguments.putString(QUERY, query);
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Activity activity = getActivity();
        // Throws if the fragment was created without newInstance, because getArguments() is null
        // then.
        String term = getArguments().getString(QUERY);
        message = view.findViewById(R.id.search_message);
        loading = view.findViewById(R.id.search_loading);
        presenter = new SearchPresenter(this, term, SearchBuilder.create(activity),
                RecentSearchesBuilder.create(activity), GtmScreenEventInteractorBuilder.create(activity),
                GtmUserInteractionInteractorBuilder.create(activity));
        boolean isTablet = DeviceUtils.isTablet(activity);
        adapter = new CardViewModelAdapter(activity, presenter, isTablet);
        results = view.findViewById(R.id.search_results);
        // Tablets get four columns and phones three; the same flag is passed to the adapter.
        results.setLayoutManager(new GridLayoutManager(activity, isTablet ? 4 : 3));
        results.setAdapter(adapter);
        // Page 1 is the presenter's own first request; scrolling to the list's end asks for the next.
        results.build(view.findViewById(R.id.search_scroll), (list, page) -> {
            if (page > 1) presenter.viewPaginated();
        });
        // Started last, once the grid and the pagination are ready for the first page.
        presenter.onViewCreated(term);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onViewResumed();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onViewPaused();
    }

    @Override
    public void showResults(List<CardViewModel> value, boolean haveMoreItens, String message) {
        loading.setVisibility(View.GONE);
        this.message.setText(message);
        // add appends rather than replaces, so page 2's cards land after page 1's.
        adapter.add(value);
        // The pagination is told that a next page exists only when the presenter reports more
        // items.
        if (haveMoreItens) results.paginatedHasNext();
    }

    @Override
    public void showLoading() {
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError() {
        loading.setVisibility(View.GONE);
        // Any error shows the no-results message, and cards already added stay in the adapter.
        message.setText(R.string.philos_no_results);
    }

    @Override
    public void goToVod(Search searchEntity) {
        Navigation.goToVod(requireContext(), VodCurrentPlayingMapper.from(searchEntity));
    }

    /**
     * This screen has no search box, so recent queries are not shown here.
     */
    @Override
    public void updateRecentQuery(List<String> recentSearches) {
    }
}
