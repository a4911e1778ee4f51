/*
 * Shows a subcategory's cards as one horizontal rail, with a title, a show-all link, a loading
 * indicator and a retry button. The SubCategory travels serialized in the arguments, so
 * newInstance must create the fragment. onViewCreated reads it back and builds a
 * SubCategoryTrackPresenter with this fragment as its view. The presenter then sets the title,
 * fills the rail and chooses navigation through goToShowAll and goToProgram, while the fragment
 * forwards lifecycle events and taps.
 */
package br.com.alsavel.android.philos.ui.tracks.subcategory;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.alsavel.android.philos.R;
import br.com.alsavel.android.philos.builders.gtm.GtmScreenEventInteractorBuilder;
import br.com.alsavel.android.philos.builders.tracks.SubCategoryTrackBuilder;
import br.com.alsavel.android.philos.domain.category.subcategory.SubCategory;
import br.com.alsavel.android.philos.domain.category.subcategorytrack.SubCategoryTrack;
import br.com.alsavel.android.philos.ui.base.BaseFragment;
import br.com.alsavel.android.philos.ui.consumption.vod.VodCurrentPlayingMapper;
import br.com.alsavel.android.philos.ui.tracks.card.CardViewModel;
import br.com.alsavel.android.philos.ui.tracks.card.CardViewModelAdapter;
import br.com.alsavel.android.philos.utils.DeviceUtils;
import br.com.alsavel.android.philos.widgets.Navigation;

import java.util.List;

/**
 * One horizontal rail of a subcategory's first page, with "show all" when it has more.
 */
public class SubCategoryTrackFragment extends BaseFragment implements SubCategoryTrackView {

    private static final String SUBCATEGORY = "subCategory";

    private SubCategoryTrackPresenter presenter;
    private CardViewModelAdapter adapter;
    private TextView name;
    private View showAll, loading, retry;

    public static SubCategoryTrackFragment newInstance(SubCategory subCategory) {
        Bundle arguments = new Bundle();
        // Kept under SUBCATEGORY in the arguments, so it comes back with the fragment after
        // recreation.
        arguments.putSerializable(SUBCATEGORY, subCategory);
        SubCategoryTrackFragment fragment = new SubCategoryTrackFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_track, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Activity activity = getActivity();
        name = view.findViewById(R.id.track_name);
        showAll = view.findViewById(R.id.track_show_all);
        loading = view.findViewById(R.id.track_loading);
        retry = view.findViewById(R.id.track_retry);

        // Without arguments from newInstance, getArguments() returns null and this line throws.
        presenter = new SubCategoryTrackPresenter(this, (SubCategory) getArguments().getSerializable(SUBCATEGORY), true,
                SubCategoryTrackBuilder.create(activity), GtmScreenEventInteractorBuilder.create(activity));
        adapter = new CardViewModelAdapter(activity, presenter, DeviceUtils.isTablet(activity));
        RecyclerView recycler = view.findViewById(R.id.track_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recycler.setAdapter(adapter);

        // Both taps only notify the presenter, which decides what show-all and retry do.
        showAll.setOnClickListener(v -> presenter.onClickShowAll());
        retry.setOnClickListener(v -> presenter.onClickTryAgain());
        // Called last, so the views, adapter and listeners exist before the first load reports
        // back.
        presenter.onViewCreated();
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
    public void showLoad() {
        loading.setVisibility(View.VISIBLE);
        retry.setVisibility(View.GONE);
    }

    @Override
    public void showError() {
        loading.setVisibility(View.GONE);
        retry.setVisibility(View.VISIBLE);
    }

    @Override
    public void setSubCategoryTrackName(@NonNull String name) {
        this.name.setText(name);
    }

    @Override
    public void update(List<CardViewModel> cardViewModels, boolean hasNextPage) {
        loading.setVisibility(View.GONE);
        // Show-all appears only when another page exists. A subcategory whose first page is also
        // its last hides it.
        showAll.setVisibility(hasNextPage ? View.VISIBLE : View.GONE);
        // The rail holds only what the presenter passes here; further pages are reached through
        // show-all.
        adapter.update(cardViewModels);
    }

    @Override
    public void goToShowAll(@NonNull Integer id, @NonNull String name) {
        // The id and name supplied by the presenter open the subcategory's show-all screen.
        Navigation.goToShowAllFromSubCategory(requireContext(), id, name);
    }

    @Override
    public void goToProgram(@NonNull SubCategoryTrack subCategoryTrackEntity) {
        // The track is mapped to the player's current-playing model before navigation, and
        // requireContext throws if the fragment is detached.
        Navigation.goToVod(requireContext(), VodCurrentPlayingMapper.from(subCategoryTrackEntity));
    }
}
