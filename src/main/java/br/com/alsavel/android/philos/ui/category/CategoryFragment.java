/*
 * Shows the category list as a vertical RecyclerView, with a loading indicator and a retry button
 * that toggle against each other. The fragment builds a CategoryPresenter with itself as the view.
 * From then on the presenter drives the screen by calling update, showLoad, showError and
 * goToSubcategory, and the fragment only forwards view creation, resume, pause and retry taps.
 */
package br.com.alsavel.android.philos.ui.category;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.alsavel.android.philos.R;
import br.com.alsavel.android.philos.builders.categories.CategoryBuilder;
import br.com.alsavel.android.philos.builders.gtm.GtmScreenEventInteractorBuilder;
import br.com.alsavel.android.philos.domain.category.Category;
import br.com.alsavel.android.philos.ui.base.BaseFragment;
import br.com.alsavel.android.philos.widgets.Navigation;

import java.util.List;

/**
 * The list of categories on the Explore tab; a row opens that category's screen.
 */
public class CategoryFragment extends BaseFragment implements CategoryView {

    private CategoryPresenter presenter;
    private CategoryViewModelAdapter adapter;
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
        // Views are looked up before the presenter exists, so any callback it makes from its own
        // onViewCreated finds them set.
        presenter = new CategoryPresenter(this, CategoryBuilder.create(activity),
                GtmScreenEventInteractorBuilder.create(activity));
        adapter = new CategoryViewModelAdapter(activity, presenter);
        RecyclerView recycler = view.findViewById(R.id.list_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setAdapter(adapter);
        retry.setOnClickListener(v -> presenter.onClickTryAgain());
        // Called last, after the adapter and retry listener are in place, so the first load can
        // show results or an error at once.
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
    public void update(List<CategoryViewModel> categoryViewModel) {
        // Retry is left as it is, since showLoad already hid it before the load began.
        loading.setVisibility(View.GONE);
        adapter.update(categoryViewModel);
    }

    @Override
    public void showLoad() {
        loading.setVisibility(View.VISIBLE);
        retry.setVisibility(View.GONE);
    }

    @Override
    public void goToSubcategory(Category category) {
        // Only the category's idCms and name are passed on; requireContext throws if the fragment
        // is no longer attached.
        Navigation.goToSubCategory(requireContext(), category.getIdCms(), category.getName());
    }

    @Override
    public void showError() {
        // The spinner and retry are never shown together: an error hides the spinner and offers
        // retry, whose tap goes to onClickTryAgain.
        loading.setVisibility(View.GONE);
        retry.setVisibility(View.VISIBLE);
    }
}
