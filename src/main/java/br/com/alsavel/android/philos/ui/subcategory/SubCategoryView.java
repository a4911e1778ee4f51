/*
 * Operations SubCategoryPresenter calls on its screen: add loaded subcategories along with the
 * hasNext flag, or show an error.
 */
package br.com.alsavel.android.philos.ui.subcategory;

import android.support.annotation.NonNull;

import br.com.alsavel.android.philos.domain.category.subcategory.SubCategory;

import java.util.List;

interface SubCategoryView {

    void addTracks(@NonNull List<SubCategory> tracks, boolean hasNext);

    void showError();
}
