/*
 * Shows the specials as a horizontal RecyclerView with a loading indicator and a retry button. A
 * SpecialsPresenter built with this fragment as its view starts loading from onViewCreated and
 * drives the screen through updateSpecials, showLoad, showError and goToSpecialsContent. The
 * fragment forwards only view creation and retry taps.
 */
package br.com.alsavel.android.philos.ui.specials;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.alsavel.android.philos.R;
import br.com.alsavel.android.philos.builders.specials.SpecialsBuilder;
import br.com.alsavel.android.philos.domain.specials.entity.Specials;
import br.com.alsavel.android.philos.ui.base.BaseFragment;
import br.com.alsavel.android.philos.widgets.Navigation;

import java.util.List;

/**
 * The rail of specials on the Explore tab; a card opens that special's contents.
 */
public class SpecialsFragment extends BaseFragment implements SpecialsView {

    private SpecialsPresenter presenter;
    private SpecialsViewModelAdapter adapter;
    private View loading, retry;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Activity activity = getActivity();
        loading = view.findViewById(R.id.list_loading);
        retry = view.findViewById(R.id.list_retry);
        presenter = new SpecialsPresenter(this, SpecialsBuilder.create(activity));
        adapter = new SpecialsViewModelAdapter(activity, presenter);
        RecyclerView recycler = view.findViewById(R.id.list_recycler);
        // Horizontal and not reversed, so the first special sits at the start of the rail.
        recycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recycler.setAdapter(adapter);
        retry.setOnClickListener(v -> presenter.onClickTryAgain());
        // Called after the adapter and retry listener are set, so the first result can be shown at
        // once.
        presenter.onViewCreated();
    }

    @Override
    public void updateSpecials(List<SpecialsViewModel> specialsViewModels) {
        // Retry was already hidden by showLoad, so only the spinner needs hiding.
        loading.setVisibility(View.GONE);
        adapter.update(specialsViewModels);
    }

    @Override
    public void goToSpecialsContent(Specials specials, View clickableView) {
        // Needs an activity, not only a context, and passes the tapped card's view along with the
        // special's id, name and image.
        Navigation.goToSpecialsContent(requireActivity(), specials.getId(), specials.getName(), specials.getImg(),
                clickableView);
    }

    @Override
    public void showLoad() {
        loading.setVisibility(View.VISIBLE);
        retry.setVisibility(View.GONE);
    }

    @Override
    public void showError() {
        loading.setVisibility(View.GONE);
        // An error swaps the spinner for retry, whose tap goes back to the presenter through
        // onClickTryAgain.
        retry.setVisibility(View.VISIBLE);
    }
}
