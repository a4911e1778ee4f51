/*
 * Hosts the Watch tab: a card for the simulcast on air, plus a container that receives one
 * TrackFragment rail per track name. onViewCreated finds the simulcast views and builds a
 * WatchPresenter from the data builders, the two Gtm interactors, the cast button and a
 * CastManager. It then wires the card and refresh clicks and starts the presenter with
 * onCreateView. The presenter drives the screen back through WatchView: the placeholder, failure
 * and live states of the card, navigation to the live player, and the list of rails, which
 * addTracks rebuilds as child fragments.
 */
package br.com.alsavel.android.philos.ui.watch;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.MediaRouteButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.alsavel.android.philos.R;
import br.com.alsavel.android.philos.builders.gtm.GtmPlayerInteractionInteractorBuilder;
import br.com.alsavel.android.philos.builders.gtm.GtmScreenEventInteractorBuilder;
import br.com.alsavel.android.philos.builders.simulcast.SimulcastBuilder;
import br.com.alsavel.android.philos.builders.tracks.TracksBuilder;
import br.com.alsavel.android.philos.builders.tracks.TracksNameBuilder;
import br.com.alsavel.android.philos.cast.CastManager;
import br.com.alsavel.android.philos.domain.simulcast.Simulcast;
import br.com.alsavel.android.philos.domain.tracks.entity.TrackName;
import br.com.alsavel.android.philos.ui.base.BaseFragment;
import br.com.alsavel.android.philos.ui.cast.button.CastButtonImpl;
import br.com.alsavel.android.philos.ui.tracks.tracks.TrackFragment;
import br.com.alsavel.android.philos.widgets.ImageConverter;
import br.com.alsavel.android.philos.widgets.Navigation;

import java.util.List;

/**
 * Watch tab: the program on air now (tap to watch it live) and one rail per track.
 */
public class WatchFragment extends BaseFragment implements WatchView {

    private WatchPresenter presenter;
    private ImageView simulcastImage;
    private TextView simulcastTitle;
    private ProgressBar simulcastProgress;
    private View simulcastFailure;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_watch, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Activity activity = getActivity();
        simulcastImage = view.findViewById(R.id.simulcast_image);
        simulcastTitle = view.findViewById(R.id.simulcast_title);
        simulcastProgress = view.findViewById(R.id.simulcast_progress);
        simulcastFailure = view.findViewById(R.id.simulcast_failure);
        MediaRouteButton castButton = view.findViewById(R.id.watch_cast_button);

        // SimulcastBuilder.create is called twice, once with the activity and once without. All
        // arguments are positional, so their order must match WatchPresenter's constructor.
        presenter = new WatchPresenter(this,
                SimulcastBuilder.create(activity),
                TracksNameBuilder.create(activity),
                TracksBuilder.create(activity),
                SimulcastBuilder.create(),
                GtmScreenEventInteractorBuilder.create(activity),
                GtmPlayerInteractionInteractorBuilder.create(activity),
                new CastButtonImpl(activity, castButton),
                new CastManager(activity));

        view.findViewById(R.id.simulcast_card).setOnClickListener(v -> presenter.onPlayClick());
        view.findViewById(R.id.simulcast_refresh).setOnClickListener(v -> presenter.refreshClick());
        // Started after the click listeners are set, so the presenter's first callbacks find every
        // view bound.
        presenter.onCreateView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment shown or hidden through a transaction still gets onResume while hidden, so
        // isHidden() is passed along and onHiddenChanged reports each later switch.
        presenter.onResume(isHidden());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        presenter.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPauseView();
    }

    @Override
    public void putSimulcastPlaceHolder(@NonNull WatchViewModel watchViewModel) {
        // putSimulcastFailure only shows the failure view and leaves the last image and title
        // under it; this method and updateSimulcast hide that view again.
        simulcastFailure.setVisibility(View.GONE);
        simulcastImage.setImageResource(R.drawable.card_placeholder);
        simulcastTitle.setText(watchViewModel.programName);
    }

    @Override
    public void putSimulcastFailure() {
        simulcastFailure.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateSimulcast(@NonNull WatchViewModel watchViewModel) {
        simulcastFailure.setVisibility(View.GONE);
        // Fit-center loading waits until the ImageView is measured. The placeholder stays until
        // the image arrives, and it stays for good when the URL is null or empty.
        ImageConverter.INSTANCE.loadFitCenter(requireContext(), watchViewModel.backGroundImageUrl,
                R.drawable.card_placeholder, simulcastImage);
        simulcastTitle.setText(watchViewModel.programName);
        // The value is set on the bar directly; with a bar max of 100, a value of 40 fills 40%.
        simulcastProgress.setProgress(watchViewModel.progressInPercent);
    }

    @Override
    public void goToConsumoSimulcast(@NonNull Simulcast currentSimulcast, Simulcast nextSimulcast) {
        Navigation.goToConsumoSimulcast(requireContext(), currentSimulcast, nextSimulcast);
    }

    /**
     * Replaces the rails shown so far with one rail per track, in the given order.
     */
    @Override
    public void addTracks(@NonNull List<TrackName> trackNames) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Removes every child fragment of this fragment, not only rails. The removals and the adds
        // below share one transaction, so old and new rails swap in a single step.
        for (Fragment rail : getChildFragmentManager().getFragments()) {
            transaction.remove(rail);
        }
        for (TrackName trackName : trackNames) {
            // Each add appends to tracks_container, so rails appear in trackNames order; an empty
            // list leaves the container empty.
            transaction.add(R.id.tracks_container, TrackFragment.newInstance(trackName));
        }
        // commitAllowingStateLoss does not throw when called after the state was saved, for
        // instance when the names arrive while the app is in the background. The change may then
        // be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }
}
