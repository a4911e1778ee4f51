/*
 * Shows one track as a horizontal rail of cards, driven by a TrackPresenter that calls back
 * through the TrackView methods here. The track name arrives in the arguments bundle from
 * newInstance. onViewCreated binds the views, builds the presenter and the card adapter, wires the
 * show-all and retry buttons, and only then starts the presenter. Resume and pause are forwarded
 * to the presenter, and the two navigation methods open the full list or a program through
 * Navigation with this fragment's context.
 */
package br.com.alsavel.android.philos.ui.tracks.tracks;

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
import br.com.alsavel.android.philos.builders.gtm.GtmPlayerInteractionInteractorBuilder;
import br.com.alsavel.android.philos.builders.tracks.TracksBuilder;
import br.com.alsavel.android.philos.domain.tracks.entity.Track;
import br.com.alsavel.android.philos.domain.tracks.entity.TrackName;
import br.com.alsavel.android.philos.ui.base.BaseFragment;
import br.com.alsavel.android.philos.ui.consumption.vod.VodCurrentPlayingMapper;
import br.com.alsavel.android.philos.ui.tracks.card.CardViewModel;
import br.com.alsavel.android.philos.ui.tracks.card.CardViewModelAdapter;
import br.com.alsavel.android.philos.utils.DeviceUtils;
import br.com.alsavel.android.philos.widgets.Navigation;

import java.util.List;

/**
 * One horizontal rail of a track's cards, with "show all" when the track has more.
 */
public class TrackFragment extends BaseFragment implements TrackView {

    /**
     * Argument key under which newInstance stores the TrackName and onViewCreated reads it back.
     */
    private static final String TRACK_NAME = "trackName";

    private TrackPresenter presenter;
    private CardViewModelAdapter adapter;
    private TextView name;
    private View showAll, loading, retry;

    /**
     * The TrackName goes through setArguments rather than a constructor, so it survives the system
     * recreating the fragment, because the arguments bundle is restored with it.
     */
    public static TrackFragment newInstance(TrackName trackName) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(TRACK_NAME, trackName);
        TrackFragment fragment = new TrackFragment();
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

        // Relies on the fragment having been built by newInstance, which is what puts the track
        // name in the arguments. The same presenter is also handed to the adapter below.
        presenter = new TrackPresenter(this, (TrackName) getArguments().getSerializable(TRACK_NAME), false,
                TracksBuilder.create(activity), GtmPlayerInteractionInteractorBuilder.create(activity));
        // The adapter gets the tablet flag that DeviceUtils.isTablet reads from the is_tablet
        // resource.
        adapter = new CardViewModelAdapter(activity, presenter, DeviceUtils.isTablet(activity));
        RecyclerView recycler = view.findViewById(R.id.track_recycler);
        // Horizontal and not reversed, so cards run from the start edge in list order.
        recycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recycler.setAdapter(adapter);

        showAll.setOnClickListener(v -> presenter.onClickShowAll());
        retry.setOnClickListener(v -> presenter.onClickTryAgain());
        // Called last, so any callback the presenter makes at once, such as showLoad or update,
        // finds the views, the adapter and the listeners already in place.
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
        // showLoad and showError each set both views, so the spinner and the retry button are
        // never visible together after either call.
        loading.setVisibility(View.VISIBLE);
        retry.setVisibility(View.GONE);
    }

    @Override
    public void showError() {
        loading.setVisibility(View.GONE);
        retry.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTrackName(@NonNull String name) {
        this.name.setText(name);
    }

    @Override
    public void update(List<CardViewModel> tracks, boolean showMore) {
        loading.setVisibility(View.GONE);
        // The show-all button is visible only when showMore is true and is hidden otherwise.
        showAll.setVisibility(showMore ? View.VISIBLE : View.GONE);
        adapter.update(tracks);
    }

    @Override
    public void goToShowAll(@NonNull Integer trackId, @NonNull String title) {
        // requireContext throws IllegalStateException when the fragment is detached, so both
        // navigation calls expect to run while it is attached.
        Navigation.goToShowAllFromTracks(requireContext(), trackId, title);
    }

    @Override
    public void goToProgram(@NonNull Track entity) {
        // The Track entity is converted by VodCurrentPlayingMapper before it is handed to the VOD
        // screen.
        Navigation.goToVod(requireContext(), VodCurrentPlayingMapper.from(entity));
    }
}
